/*
 * Robolectric tests for the account tab's extras: downloads, reward points and transactions,
 * newsletter and contact us, run against the store server set up by AppRunner.useStoreServer.
 * Screens are opened by tapping account rows and following the started intent, or built directly
 * with Robolectric.buildActivity, and AppRunner.runUntil waits for their network answers.
 * Downloads are paged through the list's private scroll listener, taken by reflection and told
 * that scrolling has stopped. StoreFaults makes chosen calls fail or return a given body, and is
 * cleared after every test.
 */
package lorvilia.opencart.mobikul.account

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.LoginActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.MyDownloadsActivity
import lorvilia.opencart.mobikul.PointsAndTransactions
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.StoreFaults
import lorvilia.opencart.mobikul.activity.NewsLetter
import lorvilia.opencart.mobikul.binding.ContactUsBinding
import lorvilia.opencart.mobikul.contactus.view.ContactUsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 13: downloads, reward points and transactions, newsletter and contact us, from the account tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ExtrasJobsTest {
    /**
     * The server object is used later for its url, accounts and received enquiries.
     */
    private val server = AppRunner.useStoreServer()

    private fun accountTab() = AppRunner.accountTab()

    /** Taps the account tab's row [row] and starts the screen it opens. */
    private fun <A : android.app.Activity> open(row: Int, cls: Class<A>): A {
        accountTab().findViewById<View>(row)!!.performClick()
        return AppRunner.follow(cls)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @After
    fun clearFaults() = StoreFaults.clear()

    /** The downloads screen of the session [main] logged in, with its first page answered. */
    private fun downloads(main: MainActivity): MyDownloadsActivity {
        val downloads = Robolectric.buildActivity(MyDownloadsActivity::class.java, Intent(main, MyDownloadsActivity::class.java)).setup().get()
        // The first page counts as answered once the main spinner is hidden, whether rows or an
        // error came back.
        AppRunner.runUntil("the first page") { downloads.mBinding.mydownloadsprogress.visibility == View.GONE }
        return downloads
    }

    /** Lets the downloads list come to rest, as after a scroll, then waits for the load-more spinner to go. */
    private fun scrolled(downloads: MyDownloadsActivity) {
        val list = downloads.mBinding.mydownloadsLayout
        // The listener is only reachable through AbsListView's private mOnScrollListener field.
        // Telling it the list is idle makes it check whether the last row is visible and ask for
        // the next page.
        val scroll = AbsListView::class.java.getDeclaredField("mOnScrollListener").apply { isAccessible = true }.get(list) as AbsListView.OnScrollListener
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        // The load-more spinner going away ends the wait, whether the page was added or failed.
        AppRunner.runUntil("the next page") { downloads.mBinding.loadMoreProgress.visibility == View.GONE }
    }

    /** Taps the download arrow of row [row] and confirms. */
    private fun download(downloads: MyDownloadsActivity, row: Int) {
        // The row must be laid out before its download arrow can be clicked.
        AppRunner.runUntil("the rows") { downloads.mBinding.mydownloadsLayout.childCount > row }
        downloads.mBinding.mydownloadsLayout.getChildAt(row).findViewById<View>(R.id.downloadArrow)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.idle(300)
    }

    @Test
    fun downloadsArePagedOnScrollAndARowsFileGoesToTheDownloadManager() {
        val downloads = open(R.id.downloadsText, MyDownloadsActivity::class.java)
        val list = downloads.mBinding.mydownloadsLayout
        // The first page has five rows, all of them visible, which the scroll listener needs
        // before it asks for more.
        AppRunner.runUntil("the first page") { list.adapter?.count == 5 && list.lastVisiblePosition == 4 }
        assertEquals(listOf("Order ID #1001", "2026-11-02", "user-guide.txt", "42 B"), AppRunner.texts(list.getChildAt(0)))

        // The last row scrolled into view and the list coming to rest asks for the next page.
        val scroll = AbsListView::class.java.getDeclaredField("mOnScrollListener").apply { isAccessible = true }.get(list) as AbsListView.OnScrollListener
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        // The second page adds two rows, giving seven in all.
        AppRunner.runUntil("the second page") { list.adapter?.count == 7 }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        list.getChildAt(1).findViewById<View>(R.id.downloadArrow)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRunner.idle(300)
        assertEquals(downloads.getString(R.string.download_started), toast())
        val manager = shadowOf(downloads.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Collects every request id from 0 to the request count and keeps the last request found,
        // which is the newest.
        val request = shadowOf((0..manager.requestCount.toLong()).mapNotNull { manager.getRequest(it) }.last())
        // The second row's file is fetched from download/2 on the test server, and the request's
        // title is its file name.
        assertEquals(server.url() + "download/2", request.uri.toString())
        assertEquals("warranty.txt", request.title.toString())
    }

    @Test
    fun rewardPointsAndTransactionsShowTheirTotalsAndRows() {
        val main = accountTab()
        main.findViewById<View>(R.id.rewardsText)!!.performClick()
        val points = AppRunner.follow(PointsAndTransactions::class.java)
        // The table has three children: a header and two rows.
        AppRunner.runUntil("the reward points") { points.mBinding.tableLayout.childCount == 3 }
        assertEquals(listOf("Your reward points", "Your total number of reward points is: 55", "Date added", "Comment", "Points",
            "2026-11-02", "Order ID: #1001", "45", "2026-11-20", "Product review", "10"), AppRunner.texts(points.mBinding.toolbarLayout2))

        main.findViewById<View>(R.id.transactionsText)!!.performClick()
        val transactions = AppRunner.follow(PointsAndTransactions::class.java)
        AppRunner.runUntil("the transactions") { transactions.mBinding.tableLayout.childCount == 3 }
        // The balance line is checked on its own, and then only the first data row.
        assertEquals("Your current balance is $35.50", transactions.mBinding.totalComm.text.toString())
        assertEquals(listOf("2026-11-05", "Refund for order #1001", "$25.00"), AppRunner.texts(transactions.mBinding.tableLayout.getChildAt(1)))
    }

    @Test
    fun pointsOfAGuestSessionShowTheServersMessage() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        AppRunner.follow(MainActivity::class.java)
        val points = Robolectric.buildActivity(PointsAndTransactions::class.java,
            Intent(RuntimeEnvironment.getApplication(), PointsAndTransactions::class.java).putExtra("Points", true)).setup().get()
        AppRunner.runUntil("the message") { points.mBinding.tvError.visibility == View.VISIBLE }
        assertEquals("Please log in to see your reward points", points.mBinding.tvError.text.toString())
        assertEquals(View.GONE, points.mBinding.reward.visibility)
    }

    @Test
    fun newsletterShowsTheChoiceAndSavesTheChange() {
        // The account is held so its newsletter flag can be checked and then reset.
        val customer = server.accounts.byEmail("sara@shopdemo.net")
        try {
            val screen = open(R.id.newsletterText, NewsLetter::class.java)
            val no = screen.findViewById<android.widget.RadioButton>(R.id.radioButton)!!
            AppRunner.runUntil("the current choice") { no.isChecked }
            screen.findViewById<View>(R.id.secondRadioButton)!!.performClick()
            // Tapping titleView saves the choice, after which the screen finishes.
            screen.findViewById<View>(R.id.titleView)!!.performClick()
            AppRunner.runUntil("the save") { screen.isFinishing }
            assertEquals("Your newsletter subscription has been updated", toast())
            assertEquals("1", customer.newsletter)
        } finally {
            // The account is shared by all tests, so the flag goes back to "0" even when the test
            // fails.
            customer.newsletter = "0"
        }
    }

    @Test
    fun contactUsShowsTheStoreAndSendsTheEnquiryThenClearsIt() {
        val screen = open(R.id.contactUsText, ContactUsActivity::class.java)
        val binding = screen.mBinding as ContactUsBinding
        AppRunner.runUntil("the store location") { binding.storeName.text.toString() == "Demo Store" }
        assertEquals(listOf("12 King Fahd Road, Riyadh", "0110000000", "0110000001", "Sat-Thu 9:00-22:00", "Parking at the back"),
            AppRunner.texts(binding.cardView))
        // Tapping the container hides the store card.
        binding.container.performClick()
        assertEquals(View.GONE, binding.cardView.visibility)

        // The enquiry count before sending is the index at which the new enquiry will be stored.
        val sent = server.extras.enquiries.size
        binding.contactName.setText("Sara Demo")
        binding.contactEmail.setText("sara@shopdemo.net")
        binding.contactEnquiry.setText("Is the blender in stock?")
        binding.submit.performClick()
        AppRunner.runUntil("the answer") { toast() == "Your enquiry has been sent to the store owner" }
        // After sending, only the enquiry text is cleared. The name and email stay.
        assertEquals("", binding.contactEnquiry.text.toString())
        assertEquals("Sara Demo", binding.contactName.text.toString())
        val enquiry = server.extras.enquiries[sent]
        assertEquals(listOf("1", "Sara Demo", "sara@shopdemo.net", "Is the blender in stock?"),
            listOf(enquiry.customerId, enquiry.name, enquiry.email, enquiry.enquiry))
    }

    @Test
    fun contactFormRefusesAnEmptyNameAnEmptyOrBadEmailAndAnEmptyEnquiry() {
        val screen = open(R.id.contactUsText, ContactUsActivity::class.java)
        val binding = screen.mBinding as ContactUsBinding
        AppRunner.runUntil("the store location") { binding.storeName.text.isNotEmpty() }
        val sent = server.extras.enquiries.size
        // Fills all three fields, submits, and returns the latest toast, so each call shows the
        // message for one invalid field.
        fun send(name: String, email: String, enquiry: String): String {
            binding.contactName.setText(name)
            binding.contactEmail.setText(email)
            binding.contactEnquiry.setText(enquiry)
            binding.submit.performClick()
            AppRunner.idle(300)
            return toast()
        }
        assertEquals(screen.getString(R.string.valid_contact_us_name), send("", "sara@shopdemo.net", "Hello"))
        assertEquals(screen.getString(R.string.fill_email_address), send("Sara", "", "Hello"))
        assertEquals(screen.getString(R.string.enter_valid_email), send("Sara", "sara@shop", "Hello"))
        assertEquals(screen.getString(R.string.valid_contact_us_enquiry), send("Sara", "sara@shopdemo.net", ""))
        // None of the refused forms reached the server.
        assertEquals(sent, server.extras.enquiries.size)
    }

    @Test
    fun downloadsThatFailSayWhyAndAFailedPageIsAskedForAgainOnTheNextScroll() {
        val main = AppRunner.accountTab()
        StoreFaults.fail("getDownloadInfo", 500)
        val failed = downloads(main)
        assertEquals(failed.getString(R.string.something_went_wrong), failed.mBinding.errorTv.text.toString())
        // Replaces the server's body with an error answer, whose message is shown instead of the
        // generic error text.
        StoreFaults.answer("getDownloadInfo", """{"error":1,"message":"Please log in to see your downloads"}""")
        assertEquals("Please log in to see your downloads", downloads(main).mBinding.errorTv.text.toString())

        StoreFaults.clear()
        val screen = downloads(main)
        val list = screen.mBinding.mydownloadsLayout
        AppRunner.runUntil("the first rows") { list.lastVisiblePosition == 4 }
        StoreFaults.fail("getDownloadInfo", 500)
        // Two failed page requests in a row must leave the five rows as they were.
        scrolled(screen)
        StoreFaults.fail("getDownloadInfo", 0)
        scrolled(screen)
        assertEquals(5, list.adapter.count)
        StoreFaults.clear()
        // With faults cleared, the next idle scroll asks for the same page again and reaches seven
        // rows.
        scrolled(screen)
        assertEquals(7, list.adapter.count)
    }

    @Test
    fun aDownloadNeedsNoStoragePermissionAndOneThatCannotStartSaysSo() {
        val main = AppRunner.accountTab()
        val screen = downloads(main)
        // WRITE_EXTERNAL_STORAGE is not granted here, yet the download must still start.
        download(screen, 0)
        assertEquals(screen.getString(R.string.download_started), toast())
        val manager = shadowOf(screen.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals("user-guide.txt", shadowOf((0..manager.requestCount.toLong()).mapNotNull { manager.getRequest(it) }.last()).title.toString())

        // The answered page holds a single row whose file cannot be downloaded, so confirming the
        // download must show the generic error toast.
        StoreFaults.answer("getDownloadInfo", """{"error":0,"downloadsTotal":"1","downloadData":[{"order_id":"1001","date_added":"2026-11-02",""" +
            """"name":"user-guide.txt","size":"42 B","extension":"text/plain","url":""}]}""")
        val broken = downloads(main)
        download(broken, 0)
        assertEquals(broken.getString(R.string.something_went_wrong), toast())
    }

    @Test
    fun contactUsAfterTheScreenTurnsShowsItsErrorOnTheNewScreen() {
        AppRunner.accountTab().findViewById<View>(R.id.contactUsText)!!.performClick()
        // Takes started intents until the contact screen's intent appears, then builds that screen
        // so it can later be recreated.
        val intent = generateSequence { AppRunner.started() }.first { it.component?.className == ContactUsActivity::class.java.name }
        val controller = Robolectric.buildActivity(ContactUsActivity::class.java, intent).setup()
        AppRunner.runUntil("the store location") { (controller.get().mBinding as ContactUsBinding).storeName.text.isNotEmpty() }
        // The fault is set only after the recreate, so the error from the failed send must appear
        // on the new screen while it is still alive.
        controller.recreate()
        val screen = controller.get()
        val binding = screen.mBinding as ContactUsBinding
        StoreFaults.fail("contactUs", 500)
        binding.contactName.setText("Sara Demo")
        binding.contactEmail.setText("sara@shopdemo.net")
        binding.contactEnquiry.setText("Is the blender in stock?")
        binding.submit.performClick()
        AppRunner.runUntil("the error") { screen.getString(R.string.something_went_wrog) in AppRunner.texts(screen.window.decorView) }
        assertFalse(screen.isDestroyed)
    }
}
