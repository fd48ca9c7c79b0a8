/*
 * A latitude and longitude in doubles, compared by value as a data class.
 */
package com.valtavik.template.model

data class Coordinates(
    val latitude: Double,
    val longitude: Double
)
