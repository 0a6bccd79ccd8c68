/*
 * Shows the registration screen and, when its continue button is tapped, a confirmation dialog
 * whose back button only closes it and whose continue button closes it and opens LoginActivity.
 */
package id.org.galvoria.feature.register

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.RelativeLayout
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.login.LoginActivity
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(){


    override fun onViewReady(savedInstanceState: Bundle?) {
        relContinue.setOnClickListener{
            val dialog = Dialog(this,R.style.CustomDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so back presses and outside touches leave it open and only the two
            // buttons close it.
            dialog.setCancelable(false)

            // Follows requestWindowFeature, which Android requires to be called before content is
            // set.
            dialog.setContentView(R.layout.dialog_register_confirmation)
            dialog.findViewById<RelativeLayout>(R.id.relBack).setOnClickListener{
                dialog.dismiss()
            }

            dialog.findViewById<RelativeLayout>(R.id.relContinue).setOnClickListener{
                dialog.dismiss()
                val intent = Intent(this,LoginActivity::class.java)
                startActivity(intent)
            }

            dialog.show()
        }
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_register
    }


}
