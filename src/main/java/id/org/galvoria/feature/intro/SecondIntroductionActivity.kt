/*
 * Shows the second introduction screen, whose continue button sends a logged-in user home and
 * anyone else to login, without any version check.
 */
package id.org.galvoria.feature.intro

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.helper.IAISave

class SecondIntroductionActivity : BaseActivity() {

    override fun getResourceLayout(): Int = R.layout.activity_intro_two

    override fun onViewReady(savedInstanceState: Bundle?) {

        findViewById<RelativeLayout>(R.id.relContinue).setOnClickListener {
            // The flag is read on each tap, so a later change to it applies.
            if (IAISave.instance().getBoolean("is_login")) {
                gotoHome()
            } else {
                val intent = Intent(this@SecondIntroductionActivity, LoginActivity::class.java)
                startActivity(intent)

            }
        }
    }
}
