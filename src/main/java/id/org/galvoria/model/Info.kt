/*
 * Info entry that Gson parses and Realm stores keyed on id; the JSON key "body" fills content and
 * "created_at" fills date.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Info : RealmObject {

    /**
     * Replaces the null initializers with 0 and empty strings, so fields missing from the JSON
     * keep those defaults instead of null.
     */
    constructor() {
        id = 0
        status = 0
        title = ""
        subtitle = ""
        content = ""
        date = ""
        link = ""
    }

    @SerializedName(value = "id")
    @PrimaryKey
    var id: Int? = null

    @SerializedName(value = "status")
    var status: Int? = null

    @SerializedName(value = "title")
    var title: String? = null

    @SerializedName(value = "subtitle")
    var subtitle: String? = null

    @SerializedName(value = "link")
    var link: String? = null

    @SerializedName(value = "body")
    var content: String? = null

    @SerializedName(value = "created_at")
    var date: String? = null
}
