/*
 * Shows the real-count vote results: total voters, votes cast with a percentage, and a two-column
 * grid of candidates with the selected one highlighted. When the view is ready it creates a
 * CountPresenter, attaches itself and, if the device is online, shows a progress dialog and
 * requests the counts. The presenter answers through onRealCountReceive or
 * onFailedReceiveRealCount, and both hide the progress indicators and end the list's refresh and
 * load-more states. The presenter is detached on back press and again on destroy.
 */
package id.org.galvoria.feature.vote.count

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView

import id.co.knet.helper.griddecorator.ItemOffsetDecoration
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.RealCount
import id.org.galvoria.model.RealCountWrapper

import kotlinx.android.synthetic.main.activity_real_count.*

import org.rumahzakat.sharinghappiness.helper.AppStatus

class CountActivity : BaseActivity(), CountView {
    private var adapter: CountAdapter? = null
    private var countPresenter: CountPresenter? = null
    /**
     * Stops the layout manager and spacing decoration being added again, since initCounts runs for
     * every new result set.
     */
    private var isItemDecoratorAdded: Boolean = false
    private var currentPage = 1

    override fun getResourceLayout(): Int {
        return R.layout.activity_real_count
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Tints the indeterminate progress bar white; this tint property needs API 21, so older
        // devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) progressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"));
        mToolbar.title = ""
        setupToolbar(mToolbar, true)
        setupPresenter()
    }

    private fun setupPresenter() {
        countPresenter = CountPresenter()
        if (countPresenter != null) countPresenter?.attachView(this)

        // Offline devices get only a toast and no request, so the progress dialog is not shown in
        // that case.
        if (AppStatus.getInstance(this).isOnline()) {
            showProgressDialog()
            if (countPresenter != null) countPresenter?.getRealCounts()
        } else {
            showToast(getString(R.string.txt_offline))
        }
    }

    /**
     * Creates and installs a fresh adapter on every call, with pull-to-refresh and load-more
     * turned off; the two-column grid and item spacing are added only on the first call that
     * succeeds.
     */
    private fun initCounts() {
        adapter = CountAdapter(this)
        if (!isItemDecoratorAdded) {
            try {
                countList.layoutManager = GridLayoutManager(this, 2)
                val itemDecoration = ItemOffsetDecoration(this, R.dimen.divider)
                countList.addItemDecoration(itemDecoration)
                isItemDecoratorAdded = true
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        countList.adapter = adapter
        countList.setPullRefreshEnabled(false)
        countList.setLoadingMoreEnabled(false)

        countList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                countPresenter?.getRealCounts()
            }

            override fun onLoadMore() {
            }

        })
    }

    /**
     * Replaces the list contents by clearing the previous adapter, building a new one through
     * initCounts and adding the given items; data must be non-null, and the only caller here
     * passes it from a non-null results list.
     */
    private fun setData(data: List<RealCount>?) {
        emptyState.visibility = View.GONE
        countList.visibility = View.VISIBLE
        if (adapter != null) {
            adapter?.clear()
        }

        initCounts()

        adapter?.add(data!!)
        adapter?.notifyDataSetChanged()

    }

    /**
     * Fills the totals and the candidate grid from the wrapper; with a null wrapper only the
     * progress indicators are hidden. The votes-in text is the count, a space, then the percentage
     * formatted by CommonUtils.format with 2 inside brackets with a percent sign.
     */
    @SuppressLint("SetTextI18n")
    override fun onRealCountReceive(realCount: RealCountWrapper?) {
        progressBar.visibility = View.GONE
        hideProgressDialog()

        realCount?.let {
            if (it.totalVote != null) {
                // A missing total-vote count is shown as 0.
                tvTotalVoter.text = it.totalVote?.totalVote?.toString() ?: "0"
                tvVoteIn.text = it.totalVote?.totalVoteIn.toString() + " (" + CommonUtils.format(2, it.totalVote?.percentage!!) + "%)"
            }

            it.results?.let { results -> setData(results) }
            // Finds the row whose id matches the selected candidate id; e.g. ids 7, 9, 4 with
            // selected id 9 give index 1. No match or no results give -1, which equals no row
            // position, so no row is highlighted.
            adapter?.setSelectedCandidate(it.results?.indexOfFirst { count -> count.id == it.selectedCandidate?.candidateId } ?: -1)

            countList.refreshComplete()
            countList.loadMoreComplete()
        }
    }

    override fun onFailedReceiveRealCount(message: String?) {
        progressBar.visibility = View.GONE
        hideProgressDialog()
        // toString on the nullable message turns a null into the text null.
        showToast(message.toString())
        countList.refreshComplete()
        countList.loadMoreComplete()
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Detaches the presenter as soon as back is pressed instead of waiting for destruction.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (countPresenter != null) countPresenter?.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countPresenter != null) countPresenter?.detachView()
    }


}
