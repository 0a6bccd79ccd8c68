/*
 * Settings menu that wires three rows to navigation: profile and change password each start their
 * own activity, and logout hands this activity to CommonUtils.logout.
 */
package id.org.galvoria.feature.settings

import android.content.Intent
import android.os.Bundle
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.settings.profile.ChangePasswordActivity
import id.org.galvoria.feature.settings.profile.ProfileActivity
import id.org.galvoria.helper.CommonUtils
import kotlinx.android.synthetic.main.activity_settings.*

class SettingActivity : BaseActivity(){
    override fun onViewReady(savedInstanceState: Bundle?) {
        // Cleared so the toolbar shows no title text before setupToolbar is called.
        mToolbar.setTitle("")
        setupToolbar(mToolbar,true)

        actionClicked()

    }

    // Attaches all three row listeners; called once from onViewReady after the toolbar is set up.
    private fun actionClicked(){
        relProfile.setOnClickListener{
            val intent = Intent(this,ProfileActivity::class.java)
            startActivity(intent)
        }

        relChangePassword.setOnClickListener{
            val intent = Intent(this,ChangePasswordActivity::class.java)
            startActivity(intent)
        }

        relLogout.setOnClickListener{
            CommonUtils.logout(this)
        }

    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_settings
    }
}
