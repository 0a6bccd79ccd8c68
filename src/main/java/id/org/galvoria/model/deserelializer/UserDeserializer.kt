package id.org.galvoria.model.deserelializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import id.org.galvoria.model.User
import java.lang.reflect.Type

class UserDeserializer : IAIJsonDeserializer<User>() {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): User {
        // Throws on a null element or a non-object element, so callers must pass a JSON object.
        val baseObj = json!!.asJsonObject
        val user = User()
        // Each field is copied only when its key exists, so missing keys keep the User defaults
        // such as 0 or an empty string.
        if (baseObj!!.has("id")) {
            val id = baseObj.get("id")
            user.id = getIntOrZeroFromJson(id)
        }

        if (baseObj.has("name")) {
            val name = baseObj.get("name")
            // String fields become null when the value is JSON null, replacing the empty-string
            // default.
            user.name = getStringOrNullFromJson(name)

        }

        if (baseObj.has("nik")) {
            val nik = baseObj.get("nik")
            user.nik = getStringOrNullFromJson(nik)
        }

        if (baseObj.has("jenis_kelamin")) {
            val gender = baseObj.get("jenis_kelamin")
            // Integer fields fall back to zero rather than null, so roleId, hasVote and the other
            // int flags never end up null here.
            user.gender = getIntOrZeroFromJson(gender)
        }

        if (baseObj.has("phone")) {
            val phone = baseObj.get("phone")
            user.phone = getStringOrNullFromJson(phone)
        }

        if (baseObj.has("email")) {
            val email = baseObj.get("email")
            user.email = getStringOrNullFromJson(email)
        }

        // The key names match the SerializedName values on User; change both together.
        if (baseObj.has("has_vote")) {
            val hasVote = baseObj.get("has_vote")
            user.hasVote = getIntOrZeroFromJson(hasVote)
        }

        if (baseObj.has("is_active")) {
            val isActive = baseObj.get("is_active")
            user.isActive = getIntOrZeroFromJson(isActive)
        }

        if (baseObj.has("username")) {
            val username = baseObj.get("username")
            user.username = getStringOrNullFromJson(username)
        }

        if (baseObj.has("photo")) {
            val photo = baseObj.get("photo")
            user.photo = getStringOrNullFromJson(photo)
        }

        if (baseObj.has("has_first_change_password")) {
            val isPasswordChanged = baseObj.get("has_first_change_password")
            user.isPasswordChanged = getIntOrZeroFromJson(isPasswordChanged)
        }

        if (baseObj.has("token")) {
            val token = baseObj.get("token")
            user.token = getStringOrNullFromJson(token)
        }

        if (baseObj.has("date_of_birth")) {
            val dob = baseObj.get("date_of_birth")
            user.dateOfBirth = getStringOrNullFromJson(dob)
        }

        if (baseObj.has("player_id")) {
            val playerId = baseObj.get("player_id")
            user.playerId = getStringOrNullFromJson(playerId)
        }

        if (baseObj.has("roles_id")) {
            val rolesId = baseObj.get("roles_id")
            user.roleId = getIntOrZeroFromJson(rolesId)
        }




        return user
    }
}
