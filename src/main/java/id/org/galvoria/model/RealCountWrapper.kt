/*
 * Groups the real-count response: the selected Candidate, the RealCount rows and a TotalVote, all
 * null until Gson or Realm fills them.
 */
package id.org.galvoria.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

open class RealCountWrapper : RealmObject() {

    @SerializedName("your_selected_candidate")
    var selectedCandidate: Candidate? = null

    @SerializedName("summary_all_candidates")
    var results: RealmList<RealCount>? = null

    @SerializedName("all_votes")
    var totalVote: TotalVote? = null

}
