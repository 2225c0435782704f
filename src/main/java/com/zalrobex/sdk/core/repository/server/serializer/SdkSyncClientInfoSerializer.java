package com.zalrobex.sdk.core.repository.server.serializer;

import G5.j_2;
import G5.m_2;
import G5.p_2;
import G5.q_2;

import com.zalrobex.weplansdk.SdkInfoProvider;

import java.lang.reflect.Type;

public final class SdkSyncClientInfoSerializer
  implements q_2
{
  /**
   * A null info gives an empty object, never null, so callers always get a result to send.
   */
  public j_2 serializeClientInfo(SdkInfoProvider info, Type typeOfSrc, p_2 context)
  {
    m_2 json = new m_2();
    if (info != null)
    {
      json.B("sdkVersion", info.getSdkVersion());
      json.D("sdkVersionName", info.getSdkVersionName());
      json.D("rawClientId", info.getClientId());
      json.D("appUserId", info.getAppUserId());
      json.D("tempId", info.getTempId());
      json.B("tempIdTimestamp", info.getTempIdTimestamp());
      json.D("userAccount", info.getUserAccount());
      json.B("userAccountCreationTimestamp", info.getUserAccountCreationTimestamp());
      json.D("subId", info.getSubId());
      json.B("subIdCreationTimestamp", info.getSubIdCreationTimestamp());
    }
    return json;
  }
  
  @Override
  public j_2 serialize(Object src, Type typeOfSrc, p_2 context)
  {
    // A src of another type throws ClassCastException; a null src serializes to an empty object.
    return serializeClientInfo((SdkInfoProvider) src, typeOfSrc, context);
  }
}
