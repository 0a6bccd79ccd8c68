/*
 * Callbacks through which CandidatePresenter delivers a candidate list, a failure message or a
 * single candidate.
 */
package id.org.galvoria.feature.vote.candidate

import id.org.galvoria.base.presenter.MvpView
import id.org.galvoria.model.Candidate

interface CandidateView : MvpView {
    fun onCandidateReceive(candidates: List<Candidate>?, message: String?)
    fun onFailedReceiveCandidate(message: String?)
    fun onCandidateProfileReceive(candidate: Candidate?)
}
