/*
 * Builds a User from a JSON object by hand instead of letting Gson fill the annotated fields. Each
 * known key is copied only when the object has it, converted by the base class's int or string
 * helper, so an absent key leaves the default from User's init block. The result is a new User
 * that Realm does not yet hold.
 */
package id.org.galvoria.model.deserelializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import id.org.galvoria.model.User
import java.lang.reflect.Type

class UserDeserializer : IAIJsonDeserializer<User>() {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): User {
        // Fails with NullPointerException on a null element, and with IllegalStateException when
        // the element is not a JSON object, such as an array.
        val baseObj = json!!.asJsonObject
        val user = User()
        // has() is true for a key whose value is JSON null, so such a value still reaches the
        // helper rather than keeping the default.
        if (baseObj.has("id")) {
            user.id = getIntOrZeroFromJson(baseObj.get("id"))
        }

        if (baseObj.has("name")) {
            user.name = getStringOrNullFromJson(baseObj.get("name"))

        }

        if (baseObj.has("nik")) {
            user.nik = getStringOrNullFromJson(baseObj.get("nik"))
        }

        if (baseObj.has("jenis_kelamin")) {
            user.gender = getIntOrZeroFromJson(baseObj.get("jenis_kelamin"))
        }

        if (baseObj.has("phone")) {
            user.phone = getStringOrNullFromJson(baseObj.get("phone"))
        }

        if (baseObj.has("email")) {
            user.email = getStringOrNullFromJson(baseObj.get("email"))
        }

        if (baseObj.has("has_vote")) {
            user.hasVote = getIntOrZeroFromJson(baseObj.get("has_vote"))
        }

        if (baseObj.has("is_active")) {
            user.isActive = getIntOrZeroFromJson(baseObj.get("is_active"))
        }

        if (baseObj.has("username")) {
            user.username = getStringOrNullFromJson(baseObj.get("username"))
        }

        if (baseObj.has("photo")) {
            user.photo = getStringOrNullFromJson(baseObj.get("photo"))
        }

        if (baseObj.has("has_first_change_password")) {
            user.isPasswordChanged = getIntOrZeroFromJson(baseObj.get("has_first_change_password"))
        }

        if (baseObj.has("token")) {
            user.token = getStringOrNullFromJson(baseObj.get("token"))
        }

        if (baseObj.has("date_of_birth")) {
            user.dateOfBirth = getStringOrNullFromJson(baseObj.get("date_of_birth"))
        }

        if (baseObj.has("player_id")) {
            user.playerId = getStringOrNullFromJson(baseObj.get("player_id"))
        }

        if (baseObj.has("roles_id")) {
            user.roleId = getIntOrZeroFromJson(baseObj.get("roles_id"))
        }




        return user
    }
}
