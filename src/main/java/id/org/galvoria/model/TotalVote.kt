/*
 * Vote totals read from the JSON keys user_vote_count, all_vote and percentage; the constructor
 * zeroes all three, and with no @PrimaryKey Realm stores it without a key.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class TotalVote : RealmObject {

    constructor() {
        totalVote = 0
        totalVoteIn = 0
        percentage = 0.0
    }

    @SerializedName("user_vote_count")
    var totalVote: Int? = null

    @SerializedName("all_vote")
    var totalVoteIn: Int? = null

    @SerializedName("percentage")
    var percentage: Double? = null

}
