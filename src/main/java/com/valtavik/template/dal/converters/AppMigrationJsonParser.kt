/*
 * Reads the optional forceMigration flag from a JSON object, treating a null object or a missing
 * key as false.
 */
package com.valtavik.template.dal.converters

import com.google.gson.JsonObject

class AppMigrationJsonParser {
    companion object {
        fun isMigrationNeeded(jsonObject: JsonObject?): Boolean {
            if (jsonObject == null) {
                return false
            }
            return if (jsonObject.has("forceMigration")) jsonObject.get("forceMigration").asBoolean else false
        }
    }
}
