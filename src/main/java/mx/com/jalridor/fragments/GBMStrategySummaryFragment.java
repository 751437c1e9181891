/*
 * Shows a strategy summary followed by its transaction history in one RecyclerView, loading
 * transactions page by page. items is a mixed list: the strategy first, then marker strings and
 * GBMTransaction objects, and the adapter renders each entry. loadData fetches the CLABE if it has
 * not been requested yet, then requests page 1 whether that call succeeds or fails. Each page is
 * appended to strategy.transactions and to items, and scrolling to the bottom requests the next
 * page. Clicks either copy the CLABE or open the loaded transactions in a modal.
 */
package mx.com.jalridor.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMTypes.GBMTransaction;
import com.gallavan.webapi.GBMUserAccount;

import java.util.ArrayList;
import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMStrategySummaryAdapter;
import mx.com.jalridor.objects.RecyclerViewClickListener;
import mx.com.jalridor.tracking.GBMGeneralTracker;

/**
 * {@link GBMStrategySummaryFragment} Class implementation
 * This is the Summary Screen view which contains strategy summary information
 **/
public class GBMStrategySummaryFragment extends GBMBaseFragment implements RecyclerViewClickListener,
        GBMStrategySummaryAdapter.GBMStrategySummaryAdapterClipBoardListener {

    /**
     * Marker strings stored in items in place of data rows: a separator before the first
     * transaction, a loader at the end while a page is pending, and an empty row when there is
     * nothing to show.
     */
    public static final String SEPARATOR_TAG = "separator";
    public static final String LOADER_TAG = "loader";
    public static final String EMPTY_TAG = "empty";
    private static final int PAGE_SIZE = 10;
    public GBMStrategy strategy;
    private RecyclerView mSummaryList;
    /**
     * Next page to request, starting at 1. The scroll listener increments it before each further
     * request.
     */
    private int PAGE_NUMBER = 1;
    /**
     * Cleared only when a page comes back empty; a short page alone does not stop paging.
     */
    private boolean hasMoreTransactions = true;
    private GBMStrategySummaryAdapter mAdapter;
    private List items;
    /**
     * Stays set while a request is pending, so scrolling does not start a second one.
     */
    private boolean isLoadingMore = false;

    public GBMStrategySummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_summary_fragment, container, false);
        loadSubView(view);

        // The screen is tracked only when a strategy was set, either as petty cash or as a regular
        // summary.
        if (strategy != null) {
            if (strategy.isPettyCash) {
                GBMGeneralTracker.shareInstance().GTMPettyCashScreen();
            } else {
                GBMGeneralTracker.shareInstance().GTMStrategySummaryScreen();
            }
        }
        return view;
    }

    private void loadSubView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        items = new ArrayList<>();
        // Starts as [strategy, loader], and the trailing loader is removed when the first page
        // answers.
        items.add(strategy);
        items.add(LOADER_TAG);
        mSummaryList = (RecyclerView) view.findViewById(R.id.summary_list);
        mAdapter = new GBMStrategySummaryAdapter(items);
        mAdapter.animateSummary = false;
        // clickListener is static, so clicks go to whichever summary fragment built its view most
        // recently.
        GBMStrategySummaryAdapter.clickListener = this;
        mAdapter.clipBoardListener = this;
        mAdapter.endLoad = false;

        mSummaryList.setLayoutManager(layoutManager);
        mSummaryList.setHasFixedSize(true);
        mSummaryList.setAdapter(mAdapter);
        mSummaryList.setNestedScrollingEnabled(false);
        mSummaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

                int pos = layoutManager.findLastCompletelyVisibleItemPosition();
                int numItems = layoutManager.getItemCount();

                // Fires when the last row is fully visible, more pages may exist, nothing is
                // loading and at least one transaction is loaded. For example, [strategy,
                // separator, 10 transactions] has 12 rows. When row 11 shows, a loader becomes row
                // 12, PAGE_NUMBER goes from 1 to 2, and page 2 is requested.
                if (pos == (numItems - 1) && hasMoreTransactions && !isLoadingMore && strategy.transactions.size() > 0) {
                    items.add(LOADER_TAG);
                    mAdapter.notifyItemInserted(items.size() - 1);
                    mSummaryList.scrollToPosition(items.size() - 1);
                    PAGE_NUMBER++;
                    requestTransactions();
                }
            }
        });
        loadData();
    }

    private void loadData() {
        if (getActivity() == null) {
            return;
        }
        if (strategy == null) {
            return;
        }
        // When requestCLABE is already true, the CLABE call is skipped and transactions are
        // requested at once.
        if (!strategy.requestCLABE) {
            strategy.getStrategyCLABE(GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverHandler() {
                @Override
                public void success() {
                    // Redraws the summary with animation so the fetched CLABE appears. The redraw
                    // runs on the UI thread when the activity is still attached.
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.animateSummary = true;
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        mAdapter.animateSummary = true;
                        mAdapter.notifyDataSetChanged();
                    }
                    requestTransactions();
                }
                @Override
                public void fail(String errorMsg, int errorCode, int scServiceErrorCode) {
                    //proceed gracefully
                    requestTransactions();
                }
            });
        } else { requestTransactions();}
    }

    private void requestTransactions() {
        isLoadingMore = true;
        GBMTransaction.sharedInstance().getTransactions(GBMUserAccount.sharedInstance().currentContract, strategy,
                PAGE_NUMBER, PAGE_SIZE, new GBMResponse.serverObjectHandler() {
                    @Override
                    public void success(final Object response) {
                        // A response that arrives after the fragment is detached is dropped, and
                        // isLoadingMore stays set.
                        if(getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<GBMTransaction> transactions = (List<GBMTransaction>) response;
                                // The cumulative list grows before loadTransactions runs, because
                                // loadTransactions uses its size to tell an empty first page from
                                // an exhausted later one.
                                strategy.transactions.addAll(transactions);
                                loadTransactions(transactions);
                                strategy.requestTransactions = true;
                            }
                        });
                    }
                    @Override
                    public void fail(GBMError error) {
                        // Only a failed first page swaps the loader for the empty row. On a later
                        // page, the loader and isLoadingMore both stay, so this view requests no
                        // further page.
                        if(PAGE_NUMBER == 1) {
                            items.remove(items.size() - 1);
                            items.add(EMPTY_TAG);
                            mAdapter.endLoad = true;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void loadTransactions(@NonNull List<GBMTransaction> response) {
        isLoadingMore = false;

        // Both branches drop the trailing loader. When transactions are loaded, a non-empty page
        // is appended (with a separator only before page 1) and transactionCount becomes the
        // running total, for example 10, then 14 after a page of 4. An empty page ends paging.
        // When no transactions are loaded at all, the empty row replaces the loader.
        if (strategy.transactions.size() > 0) {
            items.remove(items.size() - 1);

            if (response.size() > 0) {
                mAdapter.endLoad = true;
                mAdapter.animateSummary = true;
                mAdapter.transactionCount = strategy.transactions.size();
                if (PAGE_NUMBER == 1) {
                    items.add(SEPARATOR_TAG);
                }
                items.addAll(response);
            } else {
                hasMoreTransactions = false;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            items.remove(items.size() - 1);
            items.add(EMPTY_TAG);
            mAdapter.endLoad = true;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field gets a new list, so a list already handed to GBMTransactionsTabFragment keeps
        // its contents. Paging starts over with the next view.
        strategy.transactions = new ArrayList<>();
        PAGE_NUMBER = 1;
        hasMoreTransactions = true;
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // Position -1 is handled as a CLABE copy request. An empty CLABE copies nothing and shows
        // no dialog.
        if (position == -1) {
            // CopyToClipBoard
            if (strategy.CLABE.length() > 0) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", strategy.CLABE);
                clipboard.setPrimaryClip(clip);

                String title = "¡Listo!";
                String subtitle = "Se ha copiado tu número de cuenta CLABE. Ahora puedes pegarlo en cualquier aplicación para hacer tus depositos";
                generateDialog(title, subtitle, getActivity());
            }
        } else {
            // Any other position is passed unchanged as the modal's starting index, and only when
            // at least one transaction is loaded.
            if (strategy.transactions.size() > 0) {
                //Show modal for details
                GBMTransactionsTabFragment transactionsFragment = new GBMTransactionsTabFragment();
                transactionsFragment.transactions = strategy.transactions;
                transactionsFragment.isPettyCash = strategy.isPettyCash;
                transactionsFragment.position = position;
                showModalActivity(transactionsFragment);
            }
        }
    }

    @Override
    public void copyClipBoard() {
        String title = "¡Listo!";
        String subtitle = "Se ha copiado tu número de cuenta CLABE. Ahora puedes pegarlo en cualquier aplicación para hacer tus depositos";
        generateDialog(title, subtitle, getActivity());
    }
}
