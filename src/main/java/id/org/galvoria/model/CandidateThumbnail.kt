/*
 * Holds three thumbnail strings for a Candidate, read from the JSON keys w200, w300 and w600; the
 * constructor starts each as an empty string.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class CandidateThumbnail : RealmObject {

    constructor() {
        w200 = ""
        w300 = ""
        w600 = ""
    }

    @SerializedName("w200")
    var w200: String? = null

    @SerializedName("w300")
    var w300: String? = null

    @SerializedName("w600")
    var w600: String? = null

}
