/*
 * A title bar that inflates a layout holding a title, a left icon, two right icons and a right
 * text button, and puts it inside this FrameLayout. The XML constructor reads attributes into
 * fields before initView applies them, so that order must hold. Every setter except
 * setTitleMarquee returns this, so calls can be chained. The text button and the right icons are
 * kept apart in initView, setButtonShow and setRightButtonText; the single visibility setters
 * change one view only.
 */
package com.zalvolio.commonui.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvolio.commonui.R
import com.zalvolio.commonui.UiContentProvider
import androidx.core.content.ContextCompat as ColorCompat
import callbacks.ResultCallback

/**
 * 标题栏控件（可自定义样式）
 * 1）标题
 * 2）左右按钮
 */
class CommonTitleBarView : FrameLayout {
    /**
     * Set in both constructors before initView, which uses it to inflate the layout and resolve
     * colors.
     */
    private lateinit var mContext: Context
    /**标题背景*/
    private var background = 0
    /**标题内容*/
    private var titleText : String? = null
    /**左边按钮图标*/
    private var srcIdLeft = 0
    /**右边按钮图标*/
    private var srcIdRight = 0
    /**标题*/
    lateinit var titleView : TextView
        /**
         * Callers can read and style the view, but only initView assigns it.
         */
        private set
    /**左边按钮*/
    lateinit var leftView : ImageView
        private set
    /**右边按钮*/
    lateinit var rightView : ImageView
        private set
    /**更多按钮*/
    lateinit var right2View : ImageView
        private set
    /**右边文字按钮*/
    private lateinit var tvRight: TextView
    /**整体容器*/
    private lateinit var parent: ConstraintLayout

    /**
     * No attributes are read here, so the title stays empty and the right icon is hidden.
     */
    constructor(context: Context) : super(context){
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        mContext = context
        // Must run before initView, because initView applies the fields that readAttr fills.
        attrs?.let { readAttr(it)}
        initView()
    }

    private fun initView() {
        // With this as the root, the layout's children are added to this view, and inflate returns
        // this view, so the lookups below search it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.commonui_title_bar, this)
        titleView = view.findViewById(R.id.tv_common_title_bar_title)
        leftView = view.findViewById(R.id.iv_common_title_bar_back)
        rightView = view.findViewById(R.id.iv_common_title_bar_right)
        right2View = view.findViewById(R.id.iv_common_title_bar_right2)
        tvRight = view.findViewById(R.id.tv_common_title_bar_right)
        parent = view.findViewById(R.id.cl_title_bar)
        titleView.text = titleText
        // The title requests focus right after its text is set.
        titleView.requestFocus()
        if (srcIdLeft != 0) leftView.setImageResource(srcIdLeft)
        // The right icon is shown only when src_right gave a resource id; otherwise it is removed
        // from the layout.
        if (srcIdRight != 0) {
            rightView.setImageResource(srcIdRight)
            rightView.visibility = VISIBLE
        } else { //如果没有设置右边图标，则隐藏
            rightView.visibility =  GONE
        }
        // The field holds a color resource id and is resolved to a color here; 0 means it was not
        // set, so the layout's own background stays.
        if (background != 0) parent.setBackgroundColor(ColorCompat.getColor(mContext, background))
        // Here tvRight's visibility comes only from the layout. If it starts visible, both icons
        // are hidden, and the check below then finds neither icon visible, so the text button
        // stays.
        if (tvRight.visibility == VISIBLE) {
            rightView.visibility = GONE
            right2View.visibility = GONE
        }
        // A visible icon hides the text button; for example, setting src_right makes rightView
        // visible, so tvRight becomes GONE.
        if (rightView.visibility == VISIBLE || right2View.visibility == VISIBLE) tvRight.visibility = GONE
    }

    private fun readAttr(attrs: AttributeSet) {
       // Attributes that are missing give 0 or null; the TypedArray is recycled once all four are
       // read.
       mContext.obtainStyledAttributes(attrs,R.styleable.CommonTitleBarView).apply {
           srcIdRight = getResourceId(R.styleable.CommonTitleBarView_src_right,0)
           srcIdLeft = getResourceId(R.styleable.CommonTitleBarView_src_left,0)
           // getResourceId yields 0 for a literal color, so only a color resource reference takes
           // effect.
           background = getResourceId(R.styleable.CommonTitleBarView_background,0)
           titleText = getString(R.styleable.CommonTitleBarView_text)
       }.recycle()
    }

    /**
     * 设置标题
     * title：标题内容
     */
    fun setTitle(title :String?): CommonTitleBarView {
        titleView.text = title
        return this
    }  /**
     * 设置标题大小
     * spSize：标题大小（sp）
     */
    fun setTitleSize(spSize: Float): CommonTitleBarView {
        // TextView.setTextSize(Float) treats the value as sp.
        titleView.setTextSize( spSize )
        return this
    }
    /**
     * 设置标题
     * resId：标题内容id
     */
    fun setTitle(titleResId: Int): CommonTitleBarView {
        // An Int argument selects this overload and is read as a string resource id, not as text.
        titleView.setText(titleResId)
        return this
    }

    /**
     * 设置标题大小
     * resId：标题大小资源Id
     */
    fun setTitleSize(@DimenRes sizeRes: Int): CommonTitleBarView {

        // An Int argument such as 18 selects this overload and is read as a dimension resource id,
        // not as a size.
        val titleSize = resources.getDimensionPixelSize(sizeRes)
        val density: Float = UiContentProvider.application!!.resources.displayMetrics.scaledDensity // 字体缩放因子
        // Converts pixels to whole sp with rounding: 48 px at a scaled density of 3.0 gives 16 +
        // 0.5, which becomes 16.
        val textSizePx = (titleSize / density + 0.5f).toInt() //获取资源文件中设置的像素
        titleView.setTextSize(textSizePx.toFloat())
        return this
    }
    /**
     * 设置左边按钮图片
     * leftDrawable：左边按钮图片
     */
    fun setLeftButtonIcon(leftDrawable: Drawable?): CommonTitleBarView {
        // A null drawable clears the icon.
        leftView.setImageDrawable(leftDrawable)
        return this
    }

    /**
     * 设置左边按钮图片
     * resId：资源ID
     */
    fun setLeftButtonIcon(resId: Int): CommonTitleBarView {
        leftView.setImageResource(resId)
        return this
    }


    /**
     * 设置右边按钮图片
     * rightDrawable：右边按钮图片
     */
    fun setRightButtonIcon(rightDrawable: Drawable?): CommonTitleBarView {
        // Visibility is not changed, so if src_right was not given, the icon stays hidden until
        // setRightButtonVisible or setButtonShow shows it.
        rightView.setImageDrawable(rightDrawable)
        return this
    }

    /**
     * 设置右边按钮图片
     * resId：资源ID
     */
    fun setRightButtonIcon(resId: Int): CommonTitleBarView {
        rightView.setImageResource(resId)
        return this
    }


    /**
     * 设置右边按钮图片
     * rightDrawable：右边按钮图片
     */
    fun setRight2ButtonIcon(rightDrawable: Drawable?): CommonTitleBarView {
        // The second right icon's visibility comes from the layout; setting an image does not show
        // it.
        right2View.setImageDrawable(rightDrawable)
        return this
    }

    /**
     * 设置右边按钮图片
     * resId：资源ID
     */
    fun setRight2ButtonIcon(resId: Int): CommonTitleBarView {
        right2View.setImageResource(resId)
        return this
    }

    /**
     * 设置左边按钮点击回调
     * @param block：左边点击回调
     */
    fun setLeftOnClickListener(block: ResultCallback):CommonTitleBarView {
        // The callback receives the clicked view; this replaces any earlier click listener on the
        // icon.
        leftView.setOnClickListener { block.invoke(it) }
        return this
    }

    /**
     * 设置右边按钮点击回调
     * @param block：右边点击回调
     */
    fun setRight2OnClickListener(block: ResultCallback):CommonTitleBarView {
        right2View.setOnClickListener { block.invoke(it) }
        return this
    }

    /**
     * 设置右边按钮点击回调
     * @param listener：右边点击回调
     */
    fun setRightOnClickListener(listener: OnClickListener?): CommonTitleBarView {
        // One listener is attached to both the icon and the text button, so whichever is shown
        // handles the tap.
        rightView.setOnClickListener(listener)
        tvRight.setOnClickListener(listener)
        return this
    }

    /**
     * 设置右边按钮点击回调
     * @param listener：右边点击回调
     */
    fun setRight2OnClickListener(listener: OnClickListener?) :CommonTitleBarView{
        right2View.setOnClickListener(listener)
        return this
    }

    /**
     * 设置控件背景色
     */
    fun setBarBackgroundColor(@ColorInt colorInt: Int) :CommonTitleBarView{
        // The color goes on the inner ConstraintLayout, not on this FrameLayout.
        parent.setBackgroundColor(colorInt)
        return this
    }

    /**
     * 设置控件背景色
     * resId：资源ID
     */
    fun setBarBackgroundColorRes(@ColorRes colorRes: Int) :CommonTitleBarView{
        parent.setBackgroundColor(ColorCompat.getColor(mContext, colorRes))
        return this
    }

    /**
     * 设置左右按钮显示或隐藏
     * @param isShowLeftButton：是否显示左边按钮
     * @param isShowRightButton：是否显示右边按钮
     * @param isShowRightButton2：是否显示更多按钮
     */
    fun setButtonShow(isShowLeftButton: Boolean, isShowRightButton: Boolean, isShowRightButton2: Boolean): CommonTitleBarView {
        leftView.visibility = if (isShowLeftButton) VISIBLE else GONE
        rightView.visibility = if (isShowRightButton) VISIBLE else GONE
        right2View.visibility = if (isShowRightButton2) VISIBLE else GONE
        // When both right flags are false, tvRight is left as it was; it is not made visible.
        if (isShowRightButton || isShowRightButton2) tvRight.visibility = GONE
        return this
    }

    /**
     * 标题跑马灯显示
     */
    fun setTitleMarquee() {
        // 设置文字过长时，跑马灯滚动显示(被选中焦点)
        titleView.ellipsize = TextUtils.TruncateAt.MARQUEE
        titleView.setHorizontallyScrolling(true)
        titleView.marqueeRepeatLimit = -1
        titleView.isSelected = true
    }

    /**
     * 标题显示或隐藏
     * @param isShowTitle：标题是否显示 true:显示， false：隐藏
     */
    fun setTitleVisible(isShowTitle: Boolean) :CommonTitleBarView{
        titleView.visibility = if (isShowTitle) VISIBLE else GONE
        return this
    }

    /**
     * 左边按钮显示或隐藏
     * @param isShowLeftButton：左边按钮是否显示 true:显示， false：隐藏
     */
    fun setLeftButtonVisible(isShowLeftButton: Boolean) :CommonTitleBarView{
        leftView.visibility = if (isShowLeftButton) VISIBLE else GONE
        return this
    }

    /**
     * 右边按钮显示或隐藏
     * @param isShowRightButton：右边按钮是否显示 true:显示， false：隐藏
     */
    fun setRightButtonVisible(isShowRightButton: Boolean) :CommonTitleBarView{
        // Unlike setButtonShow, this does not hide tvRight, so both can end up visible.
        rightView.visibility = if (isShowRightButton) VISIBLE else GONE
        return this
    }

    /**
     * 更多按钮显示或隐藏
     */
    fun setRight2ButtonVisible(isShowRightButton2 : Boolean) :CommonTitleBarView{
        right2View.visibility = if (isShowRightButton2) VISIBLE else GONE
        return this
    }

    /**
     * 设置右边按钮是否选中
     * @param isSelected：是否选中按钮 true:选中， false：未选中
     */
    fun setRightButtonSelect(isSelected: Boolean) :CommonTitleBarView{
        // The selected state drives any state-list drawable on the icon.
        rightView.isSelected = isSelected
        return this
    }

    /**
     * 设置右边按钮文字
     */
    fun setRightButtonText(rightButtonText: String?): CommonTitleBarView {

        // Null or empty text changes nothing, so it neither hides tvRight nor brings the icons
        // back.
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightView.visibility = GONE
            right2View.visibility = GONE
            tvRight.visibility = VISIBLE
            tvRight.text = rightButtonText
        }
        return this
    }

    /**
     * 设置右边按钮文字颜色
     */
    fun setRightButtonTextColorRes(@ColorRes colorRes: Int): CommonTitleBarView {
        tvRight.setTextColor(ColorCompat.getColor(context, colorRes))
        return this
    }

    /**
     * 设置右边按钮文字颜色
     */
    fun setRightButtonTextColor(@ColorInt colorInt: Int): CommonTitleBarView {
        tvRight.setTextColor(colorInt)
        return this
    }

    /**
     * 设置标题栏文字颜色
     */
    fun setTitleTextColorRes(@ColorRes colorRes: Int): CommonTitleBarView {
        titleView.setTextColor(ColorCompat.getColor(context, colorRes))
        return this
    }

    /**
     * 设置标题栏文字颜色
     */
    fun setTitleTextColor(@ColorInt colorInt: Int): CommonTitleBarView {
        titleView.setTextColor(colorInt)
        return this
    }
}
