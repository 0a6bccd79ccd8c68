package id.org.galvoria.base.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import id.org.galvoria.feature.home.HomeActivity

/**
 * Base screen: sets the layout given by getResourceLayout, then hands over to onViewReady.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Null whenever no dialog is showing; hideProgressDialog resets it.
     */
    private var progressDialog: MaterialDialog? = null

    protected abstract fun getResourceLayout(): Int

    protected abstract fun onViewReady(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before onViewReady, so subclasses can reach their views there.
        setContentView(getResourceLayout())
        onViewReady(savedInstanceState)
    }

    /**
     * Uses the layout's toolbar as the action bar; a child screen shows the up arrow, which goes
     * back.
     */
    protected fun setupToolbar(toolbar: Toolbar, isChild: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(isChild)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow shown by setupToolbar arrives as android.R.id.home.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun showProgressDialog() {
        // A second call while one is showing keeps the first dialog, so hideProgressDialog can
        // still close it.
        if (progressDialog?.isShowing == true) return
        // Not cancelable: only hideProgressDialog closes it, so every success and failure path has
        // to call it.
        progressDialog = MaterialDialog.Builder(this)
                .content("Mohon tunggu...")
                .progress(true, 0)
                .cancelable(false)
                .show()
    }

    protected fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    protected fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens home as the only screen, so Back does not return to login or the intro.
     */
    protected fun gotoHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Dismissed before the activity is destroyed, so a dialog that is still showing does not
        // outlive its window.
        hideProgressDialog()
        super.onDestroy()
    }
}
