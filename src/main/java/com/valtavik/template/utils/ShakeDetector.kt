package com.valtavik.template.utils

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Detects shaking using device accelerometer
 */
class ShakeDetector : SensorEventListener {
  companion object {
    /**
     * The gForce that is necessary to register as shake.
     * 1.0 g = ~9.80665 m/s^2
     * Must be greater than 1.0 g
     */
    private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
    private const val SHAKE_SLOP_TIME_MS = 500
  }

  interface OnShakeListener {
    fun onShake()
  }

  private var mListener: OnShakeListener? = null
  private var mShakeTimestamp: Long = 0

  fun setOnShakeListener(listener: OnShakeListener?) {
    mListener = listener
  }

  override fun onSensorChanged(event: SensorEvent) {
    mListener?.let {
      // Dividing by GRAVITY_EARTH gives g; at rest the magnitude is about 1, and 2.7 g is about
      // 26.5 m/s^2.
      val gX = event.values[0] / SensorManager.GRAVITY_EARTH
      val gY = event.values[1] / SensorManager.GRAVITY_EARTH
      val gZ = event.values[2] / SensorManager.GRAVITY_EARTH

      // gForce will be close to 1 when there is no movement.
      val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
      if (gForce > SHAKE_THRESHOLD_GRAVITY) {
        val now = System.currentTimeMillis()
        // ignore shake events too close to each other
        if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
          return
        }
        mShakeTimestamp = now
        // trigger shake event
        it.onShake()
      }
    }
  }

  override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
