/*
 * Candidate record that Gson fills from the JSON keys named in the annotations and Realm stores
 * keyed on candidateId; RealCountWrapper embeds one as the selected candidate.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Candidate : RealmObject {

    /**
     * Runs after the `= null` initializers, so a new instance holds 0 and empty strings; thumbnail
     * and job are not set here and stay null.
     */
    constructor() {
        candidateId = 0
        candidateName = ""
        photo = ""
        vision = ""
        mission = ""
        number = ""
        periode = ""
        campaign = ""
    }

    @SerializedName("id")
    @PrimaryKey
    var candidateId: Int? = null

    @SerializedName("name")
    var candidateName: String? = null

    @SerializedName("photo")
    var photo: String? = null

    @SerializedName("thumbnail")
    var thumbnail: CandidateThumbnail? = null

    @SerializedName("vision")
    var vision: String? = null

    @SerializedName("mission")
    var mission: String? = null

    /**
     * Filled from the JSON "jabatan" array; it stays null, not empty, when that key is absent.
     */
    @SerializedName("jabatan")
    var job: RealmList<String>? = null

    @SerializedName("nomor_urut")
    var number: String? = null

    @SerializedName("periode")
    var periode: String? = null

    @SerializedName("campaign")
    var campaign: String? = null

}
