/*
 * Shows a paged list of info items fetched through InfoPresenter, with pull-to-refresh and
 * load-more. The activity attaches itself as the presenter's view and requests offset 0. Results
 * arrive in onInfoLoaded or onFailed. currentPage is the item offset shared by these callbacks and
 * the list's loading listener. The first successful page builds the adapter and shows the list;
 * later pages are appended.
 */
package id.org.galvoria.feature.info

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView

import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.Info

import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : BaseActivity(), InfoView, InfoItemView.OnActionListener {
    // Called from an item row's detail area; the row's Info comes from getData and its link is
    // opened.
    override fun onDetailClick(view: InfoItemView?) {
        val info = view?.getData()
        info?.let {
            CommonUtils.openWebPage(info.link.toString(), this)
        }
    }

    private val context: Context = this

    private var infoPresenter: InfoPresenter? = null
    private var infoAdapter: InfoAdapter? = null
    private var currentPage = 0

    override fun onViewReady(savedInstanceState:Bundle?) {
        findViewById<Toolbar>(R.id.mToolbar).title = ""
        setupToolbar(mToolbar, true)
        setupPresenter()
    }

    private fun setupPresenter() {
        infoPresenter = InfoPresenter()
        // The view is attached before the first request so the presenter's callbacks have a
        // target.
        infoPresenter?.attachView(this)
        infoPresenter?.getInfo(currentPage)
    }

    private fun initInfo() {
        // Runs on every successful first-page load, including pull refresh, so each refresh builds
        // a new adapter and listener.
        infoAdapter = InfoAdapter(this)
        infoAdapter?.setOnActionListener(this)
        infoList.setUpAsList()
        infoList.adapter = infoAdapter
        infoList.setPullRefreshEnabled(true);
        infoList.setLoadingMoreEnabled(true);

        infoList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Refresh restarts at offset 0, which makes setData clear the adapter before
                // adding.
                currentPage = 0
                infoPresenter?.getInfo(currentPage)
            }

            override fun onLoadMore() {
                // currentPage is an item offset, advanced by the page size of 10
                currentPage += 10
                infoPresenter?.getInfo(currentPage)
            }
        })
    }

    private fun setData(data: List<Info>?) {
        data?.let {
            // Offset 0 replaces the rows; any other offset appends, e.g. offset 10 adds items
            // after the first ten.
            if(currentPage == 0) {
                emptyState.visibility = View.GONE
                infoList.visibility = View.VISIBLE
                infoAdapter?.run {
                    clear()
                }
            }
            infoAdapter?.add(data)
        }
    }

    override fun onInfoLoaded(info: List<Info>?) {
        progressBar.visibility = View.GONE
        // An empty later page keeps the shown rows; only an empty first page shows the empty
        // state.
        if (info == null || info.isEmpty()) {
            if (currentPage == 0) {
                emptyState.visibility = View.VISIBLE
                infoList.visibility = View.GONE
            }
        } else {
            emptyState.visibility = View.GONE
            infoList.visibility = View.VISIBLE
            if (currentPage == 0) {
                initInfo()
            }
            setData(info)
            infoList.refreshComplete()
            infoList.loadMoreComplete()
        }
        infoList.refreshComplete()
        infoList.loadMoreComplete()
    }

    override fun onFailed(message: String?) {
        progressBar.visibility = View.GONE
        message?.let {
            showToast(it)
        }
        if (currentPage == 0) {
            emptyState.visibility = View.VISIBLE
            infoList.visibility = View.GONE
        } else {
            // The failed page's offset is taken back, so the next load-more asks for it again.
            currentPage -= 10
        }
        infoList.refreshComplete()
        infoList.loadMoreComplete()
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_info
    }

    override fun getContext(): Context {
        return context
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops callbacks into this destroyed activity and clears pending requests.
        infoPresenter?.detachView()
    }
}
