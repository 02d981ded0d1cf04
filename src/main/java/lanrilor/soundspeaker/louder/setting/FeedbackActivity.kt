/*
 * Runs the feedback form: tags toggle through FeedbackSelectListener, the message is typed into
 * contentInput, and photos come back from the system picker through onActivityResult into
 * attachments, which PhotoAdapter shows in a grid. attachments and refreshViewVisibility must
 * change together, because the grid and the big add view swap on whether the list is empty.
 * pickerLaunched is set when the picker opens and cleared when its result arrives, so only one
 * picker opens at a time. Composing the mail and the thanks step after it both go through
 * FeedbackSendAction.
 */
package lanrilor.soundspeaker.louder.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.PhotoAdapter
import app.setting.callbacks.FeedbackClickListener
import app.setting.callbacks.FeedbackRunnable
import app.setting.callbacks.FeedbackSelectListener
import app.setting.callbacks.FeedbackSendAction
import app.setting.callbacks.KeyboardScrollListener
import app.setting.callbacks.TextChangeListener
import app.setting.callbacks.TouchInterceptListener
import app.util.AppUtils
import lanrilor.soundspeaker.louder.R

/**
 * Feedback screen: tags, a message, up to [maxAttachments] photos; "send" composes the mail
 * through [FeedbackSendAction] (kind 0); the mail app's return (651) shows the thanks dialog (kind 1).
 */
class FeedbackActivity : AppCompatActivity() {

    /** Photos to attach; a trailing null is the "add" cell while below [maxAttachments]. */
    val attachments = ArrayList<Uri?>()
    /**
     * Also the grid's column count, so a full set of four photos fills one row.
     */
    val maxAttachments = 4

    /** Indices of the selected tags. */
    @JvmField
    val extraItems = ArrayList<Int>()

    /**
     * Set by openImagePicker and cleared only when the result with REQUEST_PICK_IMAGE arrives.
     */
    var pickerLaunched = false

    lateinit var contentInput: AppCompatEditText
    lateinit var submitButton: AppCompatTextView
    lateinit var attachmentList: RecyclerView
    lateinit var attachmentAdapter: PhotoAdapter
    private lateinit var addPhotoView: View
    var focusView: View? = null
    var scrollView: NestedScrollView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(AppUtils.getThemeNameResource(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        findViewById<View>(R.id.feedback_back).setOnClickListener(FeedbackClickListener(this, 0))
        scrollView = findViewById(R.id.feedback_scroll)

        // Each tag's listener gets its position in TAG_IDS as its index.
        TAG_IDS.forEachIndexed { index, id ->
            val tag = findViewById<AppCompatTextView>(id)
            tag.setOnClickListener(FeedbackSelectListener(tag, this, index))
        }

        contentInput = findViewById(R.id.feedback_content)
        focusView = contentInput
        contentInput.addTextChangedListener(TextChangeListener(this, 0))
        contentInput.setOnTouchListener(TouchInterceptListener(0))
        contentInput.viewTreeObserver.addOnGlobalLayoutListener(KeyboardScrollListener(this))

        addPhotoView = findViewById(R.id.feedback_add_photo)
        addPhotoView.setOnClickListener(FeedbackClickListener(this, 1))

        attachmentList = findViewById(R.id.feedback_photos)
        attachmentList.layoutManager = GridLayoutManager(this, maxAttachments)
        // The adapter holds this same list, so a change to attachments shows only after
        // notifyDataSetChanged.
        attachmentAdapter = PhotoAdapter(this, attachments, this)
        attachmentList.adapter = attachmentAdapter

        submitButton = findViewById(R.id.feedback_submit)
        val sendAction = FeedbackSendAction(this, 0)
        submitButton.setOnClickListener { sendAction(it) }
        // At start the list is empty, so the grid is hidden and the add view is shown.
        refreshViewVisibility()
    }

    /** A message must be written before the mail is composed. */
    fun isSubmittable(): Boolean = contentInput.text.toString().trim().isNotEmpty()

    /** The photo grid shows once a photo is attached; the big "add" view before that. */
    fun refreshViewVisibility() {
        // A lone null never occurs, because addAttachment adds the add cell only after a real
        // photo.
        val hasPhotos = attachments.isNotEmpty()
        attachmentList.visibility = if (hasPhotos) View.VISIBLE else View.GONE
        addPhotoView.visibility = if (hasPhotos) View.GONE else View.VISIBLE
    }

    fun openImagePicker() {
        // A second tap before the result comes back does nothing, so only one picker opens.
        if (pickerLaunched) return
        pickerLaunched = true
        // If no app can take the intent, the exception is only logged.
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        contentInput.postDelayed(FeedbackRunnable(this, 0), 1000L)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                // Cleared on every result, cancelled or not, so the picker can open again.
                pickerLaunched = false
                val uri = data?.data
                if (resultCode == RESULT_OK && uri != null) addAttachment(uri)
            }
            // The mail app returned: thank the user and close
            REQUEST_SEND_MAIL -> FeedbackSendAction(this, 1)(true)
        }
    }

    private fun addAttachment(uri: Uri) {
        // Drops the trailing add cell first, so the size counts only photos: [a, b, null] becomes
        // [a, b].
        if (attachments.isNotEmpty() && attachments.last() == null) attachments.removeAt(attachments.size - 1)
        // A full list or a photo that is already attached is refused. The add cell is put back if
        // there is room, and the list ends as it began, so the adapter is not notified.
        if (attachments.size >= maxAttachments || attachments.contains(uri)) {
            if (attachments.size < maxAttachments) attachments.add(null)
            return
        }
        attachments.add(uri)
        // [a] plus b gives [a, b, null]. [a, b, c] plus d gives [a, b, c, d] with no add cell,
        // since four is the limit.
        if (attachments.size < maxAttachments) attachments.add(null)
        attachmentAdapter.notifyDataSetChanged()
        refreshViewVisibility()
        attachmentList.post(FeedbackRunnable(this, 1))
    }

    companion object {
        @JvmField
        val DEFAULT_MODE = 0

        /**
         * Must differ from REQUEST_SEND_MAIL so that onActivityResult can tell the picker's result
         * from the mail app's return.
         */
        const val REQUEST_PICK_IMAGE = 652
        /** Request code FeedbackMailer starts the mail app with. */
        const val REQUEST_SEND_MAIL = 651

        private val TAG_IDS = intArrayOf(
            R.id.feedback_tag_0, R.id.feedback_tag_1, R.id.feedback_tag_2,
            R.id.feedback_tag_3, R.id.feedback_tag_4, R.id.feedback_tag_5
        )
    }
}
