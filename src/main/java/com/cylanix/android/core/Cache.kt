package com.cylanix.android.core

import java.util.concurrent.ConcurrentHashMap

object Cache {
  /** Subscribed methods for each subscriber eventIdentifier */
  val clazzToMethods = ConcurrentHashMap<FDType, List<MethodMetaData>>()
}
