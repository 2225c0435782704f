package com.zalrobex.sdk.core.domain.serializer;

import G5.h_2;
import G5.i_2;
import G5.j_2;
import G5.p_2;
import G5.q_2;

import java.lang.reflect.Type;

/**
 * Joins q_2 and i_2 so one object supplies both serialize and deserialize.
 */
public abstract interface ItemSerializer<MODEL>
  extends q_2, i_2
{
  @Override
  public abstract Object deserialize(j_2 json, Type typeOfT, h_2 context);
  
  @Override
  public abstract j_2 serialize(Object src, Type typeOfSrc, p_2 context);
}
