package com.zalrobex.sdk.core.repository.server.serializer;

import G5.j_2;
import G5.m_2;
import G5.p_2;
import G5.q_2;

import com.zalrobex.weplansdk.NetworkPreference;
import com.zalrobex.weplansdk.OperatorInfoProvider;

import f6.G_2;

import java.lang.reflect.Type;

public final class SdkSyncNetworkInfoSerializer
  implements q_2
{
  /**
   * A null info yields an empty object with no preferredNetwork entry; otherwise the ten flat keys
   * and the nested object are always written.
   */
  public j_2 serializeNetworkInfo(OperatorInfoProvider info, Type typeOfSrc, p_2 context)
  {
    m_2 json = new m_2();
    if (info != null)
    {
      json.D("nci", info.getCarrierId());
      json.D("operator", info.getNetworkOperator());
      json.D("operatorName", info.getNetworkOperatorName());
      json.D("simCountryIso", info.getSimCountryIso());
      json.D("simOperator", info.getSimOperator());
      json.D("simOperatorName", info.getSimOperatorName());
      json.B("mcc", info.getMcc());
      json.B("mnc", info.getMnc());
      json.B("networkCoverageAccess", info.getAvailableSims());
      json.B("cellCoverageAccess", info.getSimCount());
      // getSimState must return non-null here, since its code and four technology flags are read
      // without a check.
      NetworkPreference networkPreference = info.getSimState();
      m_2 preferredNetwork = new m_2();
      preferredNetwork.B("mode", networkPreference.getCode());
      preferredNetwork.z("has5G", networkPreference.supportsNr());
      preferredNetwork.z("has4G", networkPreference.supportsLte());
      preferredNetwork.z("has3G", networkPreference.supportsWcdma());
      preferredNetwork.z("has2G", networkPreference.supportsGsm());
      // Unit result of building the nested object; not used
      G_2 unit = G_2.a;
      json.y("preferredNetwork", preferredNetwork);
    }
    return json;
  }
  
  @Override
  public j_2 serialize(Object src, Type typeOfSrc, p_2 context)
  {
    // A src of another type throws ClassCastException; a null src serializes to an empty object.
    return serializeNetworkInfo((OperatorInfoProvider) src, typeOfSrc, context);
  }
}
