package com.zalrobex.sdk.core.repository.server.serializer;

import G5.j_2;
import G5.m_2;
import G5.p_2;
import G5.q_2;

import com.zalrobex.weplansdk.ScreenStateInfo;

import java.lang.reflect.Type;

public final class SdkSyncSyncInfoSerializer
  implements q_2
{
  /**
   * A null info yields an empty object; otherwise all twelve keys are always written.
   */
  public j_2 serializeSyncInfo(ScreenStateInfo info, Type typeOfSrc, p_2 context)
  {
    m_2 json = new m_2();
    if (info != null)
    {
      json.B("timestamp", info.getTimestamp());
      json.D("timezone", info.getDeviceName());
      json.B("syncSdkVersion", info.getBatteryLevel());
      json.D("syncSdkVersionName", info.getOrientation());
      json.z("wifi", info.isLocked());
      json.z("firehose", info.isRooted());
      json.D("securityPatch", info.getUuid());
      json.z("sdkServiceAvailable", info.isScreenOn());
      json.B("sdkNotificationType", info.getTemperature());
      json.z("sdkLocationAllowAll", info.isCharging());
      // getPowerSaveMode and getBatteryState must return non-null, because their codes are read
      // directly.
      json.B("sdkWorkMode", info.getPowerSaveMode().getModeCode());
      json.B("channelImportance", info.getBatteryState().getImportanceCode());
    }
    return json;
  }
  
  @Override
  public j_2 serialize(Object src, Type typeOfSrc, p_2 context)
  {
    // A src of another type throws ClassCastException; a null src gives an empty object.
    return serializeSyncInfo((ScreenStateInfo) src, typeOfSrc, context);
  }
}
