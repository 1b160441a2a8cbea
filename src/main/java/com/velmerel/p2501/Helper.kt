/*
 * Formats money amounts, clock times and durations into display strings, loads images into
 * ImageViews through Glide with fixed caching and priority settings, and shows a full-screen
 * Dialog. Every member is stateless and builds its own formatter or request options on each call,
 * so calls can happen in any order. The image loaders differ only in the model type, whether an
 * error drawable doubles as the placeholder, which transformations apply, and whether a
 * ProgressBar is hidden when loading ends. The dialog path builds a Dialog, styles its window and
 * shows it.
 */
package com.velmerel.p2501

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import com.velmerel.p2501.ui.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object Helper {

    fun formatCurrency(amount: Double): String {
        // BigDecimal(amount) takes the exact binary value of the double, and HALF_UP rounding to
        // two places happens before formatting. For example, 1234.5 becomes "+￥1,234.50" and -2.0
        // becomes "-￥2.00".
        val bDec = BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP)
        val nf = NumberFormat.getCurrencyInstance() as DecimalFormat
        // The ￥ is a literal in the pattern, not a currency placeholder, so it does not follow the
        // locale. The grouping and decimal characters still come from the default locale's
        // symbols.
        nf.applyPattern("￥###,###,###,##0.00")
        // The sign is chosen from the raw amount, not the rounded one. So 0.001 prints "+￥0.00"
        // and -0.001 prints "-￥0.00", and only an exact 0.0 prints without a sign.
        return if (amount > 0) {
            String.format("+%s", nf.format(bDec.toDouble()))
        } else if (amount == 0.0) {
            String.format("%s", nf.format(bDec.toDouble()))
        } else {
            // 符号已由前缀给出，这里只格式化绝对值
            String.format("-%s", nf.format(bDec.abs().toDouble()))
        }
    }

    fun format(amount: Double): String {
        val bDec = BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP)
        val nf = NumberFormat.getCurrencyInstance() as DecimalFormat
        nf.applyPattern("￥###,###,###,##0.00")
        // There is no explicit sign branch, so DecimalFormat adds its own minus before the ￥ for
        // negatives. For example, -2.0 gives "-￥2.00" and 5.0 gives "￥5.00".
        return String.format("%s", nf.format(bDec.toDouble()))
    }

    fun formatNormalPrice(price: Double): String {
        val bDec = BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
        // BigDecimal's own string form is used, with no symbol and no grouping. For example,
        // 1234.5 gives "1234.50".
        return java.lang.String.format("%s", bDec)
    }

    fun formatCurrencyNormal(amount: Double): String {
        val bDec = BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP)
        val nf = NumberFormat.getCurrencyInstance() as DecimalFormat
        nf.applyPattern("￥###,###,###,##0.00")
        // The output matches format() for every input, because the rounding and pattern are the
        // same.
        return String.format("%s", nf.format(bDec.toDouble()))
    }

    fun decodeStringTime(startTime: String): Long {
        // Parsing uses the default time zone, and a string not matching the pattern makes parse
        // throw ParseException. The returned millis equal the parsed Date's time; the Calendar
        // only carries it over.
        val startFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val startDate = startFormat.parse(startTime)
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        return calendar.timeInMillis
    }

    fun formatPrice(price: Long): String {// 带人民币符号
        // The Long is printed as-is, so 1200 gives "¥1200" with no decimals or grouping.
        return "¥$price"
    }

    fun formatPrice(price: Double): String {// 带人民币符号
        // Kotlin's Double-to-string form is used unrounded. For example, 12.0 gives "¥12.0" and
        // 12.5 gives "¥12.5".
        return "¥$price"
    }

    fun formatPriceNoRmb(price: Long): String {// 不带人民币符号
        // This gives the plain decimal digits of the Long, with a leading minus for negatives.
        return "$price"
    }

    fun loadCardImg(context: Context, imageView: ImageView, url: String?, error: Int) {
        // The corner radius is read from a dimension resource as whole pixels, truncated by
        // getDimensionPixelOffset.
        val radio = context.resources.getDimensionPixelOffset(R.dimen.qb_px_5)
        // The error drawable also serves as the placeholder. The image is center-cropped first,
        // then passed to the rounded-corner transformation. The memory cache is skipped, but all
        // disk cache entries are kept, so repeated loads come from disk rather than memory.
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .transform(CenterCrop(),
                        RoundedCornersTransformation(radio, 0))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        // applyDefaultRequestOptions sets these options as the defaults of the RequestManager for
        // this context, not just for this one request. Later loads through that manager start from
        // them.
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    /**
     * This works the same as the String overload, but takes a content or file Uri as the model.
     */
    fun loadCardImg(context: Context, imageView: ImageView, url: Uri?, error: Int) {
        val radio = context.resources.getDimensionPixelOffset(R.dimen.qb_px_5)
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .transform(CenterCrop(),
                        RoundedCornersTransformation(radio, 0))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    fun loadCardImg(context: Context, imageView: ImageView, url: Uri?) {
        // There is no placeholder, error drawable or transformation here, only the cache and
        // priority settings.
        val options: RequestOptions = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }
    fun loadCardImg(context: Context, imageView: ImageView, url: String) {
        val options: RequestOptions = RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    /**
     * An in-memory Bitmap is the model, so the disk cache settings have no network source to
     * cache. The crop and corner settings match the String overload.
     */
    fun loadCardImg(context: Context, imageView: ImageView, url: Bitmap?, error: Int) {
        val radio = context.resources.getDimensionPixelOffset(R.dimen.qb_px_5)
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .transform(CenterCrop(),
                        RoundedCornersTransformation(radio, 0))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    fun loadCardImgViewPager(context: Context, imageView: ImageView, url: String?, error: Int) {
        // No transformation is applied, so the view's own scale type decides how the image fits.
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    fun loadCardImgForDetail(context: Context, imageView: ImageView, url: String?, error: Int) {
        val radio = context.resources.getDimensionPixelOffset(R.dimen.qb_px_5)
        // Only the rounded-corner transformation is applied, without the center crop, so the
        // image's proportions are kept.
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .transform(RoundedCornersTransformation(radio, 0))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    fun loadCardImgForGraphic(context: Context, imageView: ImageView, url: String?, error: Int) {
        val radio = context.resources.getDimensionPixelOffset(R.dimen.qb_px_5)
        // This has the same effect as loadCardImgForDetail; only the order of the option calls
        // differs.
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .skipMemoryCache(true)
                .transform(RoundedCornersTransformation(radio, 0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    /**
     * Here the model is a drawable resource id, so the same kind of id fills both the model and
     * error slots.
     */
    fun loadCardImg(context: Context, imageView: ImageView, url: Int?, error: Int) {// Drawable
        val radio = context.resources.getDimensionPixelOffset(R.dimen.qb_px_5)
        val options: RequestOptions = RequestOptions()
                .error(error)
                .placeholder(error)
                .fitCenter()
                .transform(RoundedCornersTransformation(radio, 0))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(imageView)
    }

    /**
     * 加载圖片的時候監聽到progressbar
     * @param context
     * @param imageView
     * @param bitmap
     * @param progress
     */
    fun loadCardImg(context: Context, imageView: ImageView, bitmap: Bitmap?, progress: ProgressBar) {// Drawable
        // This sets no placeholder, error drawable or memory-cache skipping, unlike the overloads
        // that take an error id.
        val options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(bitmap)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on and show its default failure handling on
                    // the target. The progress bar is hidden either way.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        progress.visibility = View.GONE// 设为不可见
                        imageView.visibility = View.VISIBLE
                        return false
                    }

                    // Returning false lets Glide set the drawable on the ImageView itself. This
                    // callback only swaps which of the two views is visible.
                    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        progress.visibility = View.GONE
                        imageView.visibility = View.VISIBLE
                        return false
                    }
                })
                .into(imageView)
    }

    /**
     * The parameter is named bitmap but holds a String model such as a URL. The error id is used
     * only as the placeholder, not as the error drawable.
     */
    fun loadCardImg(context: Context, imageView: ImageView, bitmap: String?, progress: ProgressBar, error: Int) {
        val options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(error) // Display drawable resource when loading values with the url.
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(bitmap)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        progress.visibility = View.GONE// 设为不可见
                        imageView.visibility = View.VISIBLE
                        return false
                    }

                    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        progress.visibility = View.GONE
                        imageView.visibility = View.VISIBLE
                        return false
                    }
                })
                .into(imageView)
    }

    /**
     * This is the drawable-resource-id variant of the progress-bar loaders. Both callbacks end the
     * same way, so the bar disappears whether the load succeeds or fails.
     */
    fun loadCardImg(context: Context, imageView: ImageView, bitmap: Int?, progress: ProgressBar) {// Drawable
        val options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(bitmap)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        progress.visibility = View.GONE// 设为不可见
                        imageView.visibility = View.VISIBLE
                        return false
                    }

                    override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        progress.visibility = View.GONE
                        imageView.visibility = View.VISIBLE
                        return false
                    }
                })
                .into(imageView)
    }

    fun formatTimeYearMonthDay(timeMillis: Long): String {
        // The date is formatted in the default time zone. For example, 0L in a UTC+8 zone gives
        // "1970年01月01日".
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        return simpleDateFormat.format(timeMillis)
    }

    fun formatStartTime(timeMillis: Long): String {
        // The "00" is literal text, so the seconds are always shown as zero. For example, 12:34:56
        // prints as "… 12:34:00".
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA)
        return simpleDateFormat.format(timeMillis)
    }

    fun formatWithDrawTime(timeMillis: Long): String {
        val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
        return timeFormat.format(timeMillis)
    }

    fun formatTimeForPaymentSuccess(timeMillis: Long): String {
        // The input is treated as a duration, not a timestamp. Days are not capped, and hours and
        // minutes are reduced modulo 24 and 60. For example, 90,061,000 ms gives "01天01时01分", with
        // the single remaining second dropped.
        val days = TimeUnit.MILLISECONDS.toDays(timeMillis)
        val hours = TimeUnit.MILLISECONDS.toHours(timeMillis) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60
        return String.format(Locale.CHINA, "%02d天%02d时%02d分", days, hours, minutes)
    }

    fun formatTimeHour(timeMillis: Long): String {
        // This prints the hour of day of the instant in the default time zone, such as "09时".
        val timeFormat = SimpleDateFormat("HH时", Locale.CHINA)
        return timeFormat.format(timeMillis)
    }

    fun formatTimeDayHour(timeMillis: Long?): String {
        // A null input counts as zero, which gives "00天00小时". Locale.ENGLISH keeps the digits
        // ASCII.
        val millis = timeMillis ?: 0L
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
        return String.format(Locale.ENGLISH, "%02d天%02d小时", days, hours)
    }

    fun formatTimeMinute(timeMillis: Long): String {
        // This reads the minute of the hour of the instant in the default time zone. For a
        // duration, it equals the whole minutes modulo 60 only when the zone offset is a whole
        // number of hours.
        val timeFormat = SimpleDateFormat("mm分", Locale.ENGLISH)
        return timeFormat.format(timeMillis)
    }

    private fun showCustomDialog(dialog: Dialog, styleResId: Int, gravity: Int) {
        // When the dialog has no window, nothing is styled and the dialog is not shown.
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            //设置背景透明
            dialogWindow.setBackgroundDrawable(ColorDrawable(0))
            // 让系统来对齐布局
            dialogWindow.setGravity(gravity)
            // 设置位置
            val attributes = WindowManager.LayoutParams()
            // Copying the current attributes first keeps every field not set below. The window
            // then fills the screen in both directions, and the gravity set above positions the
            // content.
            attributes.copyFrom(dialogWindow.attributes)
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            // A style id of 0 leaves the window's existing animations unchanged.
            if (styleResId != 0) {
                attributes.windowAnimations = styleResId
            }
            dialogWindow.attributes = attributes
            // The check keeps show() from running again on a dialog that is already visible.
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    // 直接给定View
    fun showCustomDialog(context: Context, contentView: View, styleResId: Int, gravity: Int): Dialog {
        // The returned dialog has already been shown, as long as it had a window, so callers only
        // keep it in order to dismiss it.
        val dialog = Dialog(context, R.style.Theme_FloatActivity)
        dialog.setContentView(contentView)
        showCustomDialog(dialog, styleResId, gravity)
        return dialog
    }
}
