/*
 * One candidate's vote tally in a real-count summary, parsed by Gson and kept in Realm under id;
 * RealCountWrapper holds a list of these.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealCount : RealmObject {

    constructor() {
        id = 0
        name = ""
        vote = 0
        photo = ""
        number = ""
        percentage = 0.0
    }

    /**
     * Resets every field, then sets only three: RealCount("A", 120, 40.0) leaves id 0 and photo
     * and number empty.
     */
    constructor(name: String?, vote: Int?, percentage: Double?) {
        this.id = 0
        this.name = ""
        this.vote = 0
        this.photo = ""
        this.number = ""
        this.percentage = 0.0
        this.name = name
        this.vote = vote
        this.percentage = percentage
    }

    @SerializedName("id")
    @PrimaryKey
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("vote")
    var vote: Int? = null

    @SerializedName("photo")
    var photo: String? = null

    /**
     * Filled from the "nomor_urut" key, like Candidate.number.
     */
    @SerializedName("nomor_urut")
    var number: String? = null

    @SerializedName("percentage")
    var percentage: Double? = null


}
