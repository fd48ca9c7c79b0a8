/*
 * Models a user read by Gson from snake_case keys or capitalized alternates; parse turns a JSON
 * string into a User and returns null when parsing throws or every field is blank.
 */
package com.valtavik.template.model

import com.valtavik.template.dal.converters.GsonProvider
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName(value = "id")
    var userId: String = "",
    @SerializedName(value = "username", alternate = ["UserName"])
    var username: String = "",
    @SerializedName(value = "last_name", alternate = ["LastName"])
    var lastName: String = "",
    @SerializedName(value = "first_name", alternate = ["FirstName"])
    var firstName: String = "",
    @SerializedName(value = "email", alternate = ["PrimaryEmail"])
    var email: String = ""
) {
    /**
     * True only when all five fields are blank, as for a JSON object with none of the mapped keys.
     */
    internal fun isEmpty(): Boolean =
        userId.isBlank()
                && username.isBlank()
                && lastName.isBlank()
                && firstName.isBlank()
                && email.isBlank()

    companion object {
        @JvmStatic
        fun parse(userString: String?): User? {
            // Any exception during parsing becomes null.
            val user = try {
                GsonProvider.simpleGsonInstance.fromJson(
                    userString,
                    User::class.java
                )
            } catch (ex: Exception) {
                null
            }
            return user?.takeIf { !it.isEmpty() }
        }
    }
}
