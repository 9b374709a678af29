/*
 * Lists attachments, each with a type icon chosen from the extension of its URL and with its
 * annexId as the caption.
 */
package me.gkd.xs.ps.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.gkd.xs.ps.R
import me.gkd.xs.ps.app.ext.loadImage
import me.gkd.xs.ps.app.util.FileUtil
import me.gkd.xs.ps.data.model.bean.AnnexInfoVo

class PDFAdapter(data: MutableList<AnnexInfoVo>) :
        BaseQuickAdapter<AnnexInfoVo, BaseViewHolder>(R.layout.item_class_detal, data) {
    override fun convert(holder: BaseViewHolder, item: AnnexInfoVo) {
        // The extension is matched as an exact string. doc and docx share the Word icon, jpg and
        // png share the photo icon, and pdf and xls each have their own icon. Anything else, such
        // as "jpeg" or "xlsx", gets the generic file icon.
        when (FileUtil.getFileExtension(item.annexUrl)) {
            "doc" -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_word)
            }
            "jpg" -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_photo)
            }
            "pdf" -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_pdf)
            }
            "png" -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_photo)
            }
            "xls" -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_excel)
            }
            "docx" -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_word)
            }
            else -> {
                holder.getView<ImageView>(R.id.iv_pdf).loadImage(context, R.mipmap.icon_logo_file)
            }
        }
        // The caption is annexId, not a file name taken from the URL.
        holder.setText(R.id.tv_class_pdf_name, item.annexId)

    }
}
