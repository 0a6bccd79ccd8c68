/*
 * Holds one user record that Realm stores in a table keyed by id and that Gson maps to and from
 * JSON through each field's serialized key. The init block gives every field a non-null empty
 * string or zero, so a newly built record reads those values until something overwrites them.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User : RealmObject() {

    /**
     * Realm's primary key: two saved users with the same id share one row, and init starts it at
     * 0.
     */
    @SerializedName("id")
    @PrimaryKey
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("nik")
    var nik: String? = null

    @SerializedName("jenis_kelamin")
    var gender: Int? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("is_active")
    var isActive: Int? = null

    @SerializedName("has_vote")
    var hasVote: Int? = null

    @SerializedName("username")
    var username: String? = null

    @SerializedName("photo")
    var photo: String? = null

    @SerializedName("has_first_change_password")
    var isPasswordChanged: Int? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("date_of_birth")
    var dateOfBirth: String? = null

    @SerializedName("player_id")
    var playerId: String? = null

    @SerializedName("roles_id")
    var roleId: Int? = null

    init {
        id = 0
        name = ""
        nik = ""
        dateOfBirth = ""
        gender = 0
        phone = ""
        email = ""
        isActive = 0
        hasVote = 0
        username = ""
        photo = ""
        isPasswordChanged = 0
        token = ""
        playerId = ""
        roleId = 0
    }
}
