/*
 * Dagger component for the application scope, built from APIServiceModule, which brings in
 * NetworkModule and, through it, ContextModule. Each inject method fills the injectable members of
 * one presenter type. Because ContextModule takes a Context in its constructor, a ContextModule
 * instance must be supplied when the component is built, or the build fails.
 */
package id.org.galvoria.di.component

import dagger.Component
import id.org.galvoria.di.module.APIServiceModule
import id.org.galvoria.di.scope.IAIApplicationScope
import id.org.galvoria.feature.info.InfoPresenter
import id.org.galvoria.feature.login.LoginPresenter
import id.org.galvoria.feature.settings.profile.ProfilePresenter
import id.org.galvoria.feature.vote.candidate.CandidatePresenter
import id.org.galvoria.feature.vote.checking.CheckingPresenter
import id.org.galvoria.feature.vote.count.CountPresenter
import id.org.galvoria.feature.vote.otp.OTPPresenter
import id.org.galvoria.feature.vote.voting.VotePresenter
import id.org.galvoria.feature.vote.voting.check.CheckVotePresenter

@IAIApplicationScope
@Component(modules = [(APIServiceModule::class)])
interface ApplicationComponent {
    fun inject(infoPresenter: InfoPresenter)

    fun inject(loginPresenter: LoginPresenter)

    fun inject(profilePresenter: ProfilePresenter)

    fun inject(candidatePresenter: CandidatePresenter)

    fun inject(checkingPresenter: CheckingPresenter)

    fun inject(countPresenter: CountPresenter)

    fun inject(otpPresenter: OTPPresenter)

    fun inject(votePresenter: VotePresenter)

    fun inject(checkVotePresenter: CheckVotePresenter)
}
