/*
 * Shows a list of health measurement cards, where each card groups readings of one kind. The
 * number of cards and each card's kind come from cardOrders, while the readings come from
 * dataList. When a card is bound, every entry in dataList is scanned, and only the entries whose
 * subType belongs to that card's kind are written into it. Clicking a row opens an entry screen if
 * its value is empty, or a detail screen otherwise. Long clicks on the card areas are passed to
 * the OnRvItemLongClickListener given to the constructor. setData swaps in new readings but keeps
 * the card order.
 */
package com.drasavia.health.control.adapter.mydata

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.mydata.entry.EntryDataOneActivity
import com.drasavia.health.control.activity.mydata.entry.EntryDataTwoActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBMIActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBloodPressureActivity
import com.drasavia.health.control.activity.mydata.symptom.DataBloodSugarActivity
import com.drasavia.health.control.activity.mydata.symptom.DataGHbActivity
import com.drasavia.health.control.activity.mydata.symptom.DataHDLcActivity
import com.drasavia.health.control.activity.mydata.symptom.DataKidneyFunctionActivity
import com.drasavia.health.control.activity.mydata.symptom.DataLDLcActivity
import com.drasavia.health.control.activity.mydata.symptom.DataTCHOActivity
import com.drasavia.health.control.adapter.mydata.mydataVH.MyDataBloodLipidVH
import com.drasavia.health.control.adapter.mydata.mydataVH.MyDataBloodPressureVH
import com.drasavia.health.control.adapter.mydata.mydataVH.MyDataBloodSugarVH
import com.drasavia.health.control.adapter.mydata.mydataVH.MyDataKidneyVH
import com.drasavia.health.control.adapter.mydata.mydataVH.MyDataWeightVH
import com.drasavia.health.control.data.ConditionDataVo
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil

/**
 * cardOrders holds view-type codes 1 to 5, one per position, and fixes both the item count and the
 * layout. dataList is a flat list of readings matched to cards by subType, so it can be larger or
 * smaller than the number of cards.
 */
class MyDataRvAdapter(private val context: Context, private var dataList: List<ConditionDataVo>,
                      private var cardOrders:List<Int>,
                      private var mListener: OnRvItemLongClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One formatter instance serves every bind. It turns each entry's time into the text of the
     * time labels.
     */
    private val mXFormatTimeUtil = XFormatTimeUtil()


    /**
     * Maps each view-type code to a holder and layout: 1 blood lipids, 2 blood sugar, 3 blood
     * pressure, 4 weight, 5 kidney. Any other code falls back to the blood pressure layout.
     * Inflating with a null root means the XML root's layout params are not resolved against the
     * parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> MyDataBloodLipidVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_measure_blood_lipids, null))
            2 -> MyDataBloodSugarVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_measure_blood_sugar, null))
            3 -> MyDataBloodPressureVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_measure_blood_pressure, null))
            4 -> MyDataWeightVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_measure_weight, null))
            5 -> MyDataKidneyVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_measure_kidney, null))
            else -> MyDataBloodPressureVH(LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_measure_blood_pressure, null))
        }
    }

    /**
     * The position is used only through the item view type, so two positions with the same code
     * render identically. Each matching entry overwrites the fields of earlier ones. For example,
     * two weight entries with subType 5 leave the card showing whichever comes later in dataList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val t: Int = holder.itemViewType
        // The long-click listener receives only the holder, so the view type is stored as a tag
        // where the listener can read it from itemView.
        holder.itemView.tag = t
        // Blood sugar subtypes 3 and 4 can only turn this status on or keep it on, never turn it
        // off. It is hidden here first so a recycled holder does not carry over a visible status
        // from its previous bind.
        if (holder is MyDataBloodSugarVH) holder.tv_status2.visibility = View.GONE
        // The kidney card has the same reset reason as the blood sugar card. Its click and
        // long-click handlers are attached before the loop because subtypes 10 and 11 never attach
        // them, so the card reacts to taps even when dataList holds no kidney entries.
        if (holder is MyDataKidneyVH) {
            holder.tv_status.visibility = View.GONE
            holder.consl_kidney.setSingleClickListener { DataKidneyFunctionActivity.goIntent(context) }
            holder.consl_kidney.setLongClick(holder)
        }
        // Every entry is checked against every card, so each bind costs one pass over all
        // readings.
        for (vo in dataList) {
            when (holder.itemViewType) {
                1 -> {
                    holder as MyDataBloodLipidVH
                    // Subtypes 7, 9 and 1 fill three separate rows of the lipid card. Any other
                    // subtype is ignored here, and rows with no matching entry keep whatever the
                    // layout or a previous bind left in them.
                    when {
                        vo.subType == 7 -> {
                            // The status label is visible only when isAbnormal equals 0. The same
                            // rule is used by every card.
                            holder.tv_status1.visibility = if (vo.isAbnormal == 0) View.VISIBLE else View.GONE
                            holder.tv_value1.text = if (TextUtils.isEmpty(vo.tc)) " ? " else vo.tc
                            // An empty time shows " ? >". Otherwise the formatted date is followed
                            // by three spaces and ">".
                            holder.tv_time1.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            // The lambda captures this vo, so the empty-or-not choice uses the
                            // value seen at bind time. If several subType 7 entries exist, the
                            // last one bound sets the final listener.
                            holder.consl_tcho.setSingleClickListener {
                                if (TextUtils.isEmpty(vo.tc)) EntryDataOneActivity.goIntent(context, 0, 3)
                                else DataTCHOActivity.goIntent(context)
                            }
                            holder.consl_tcho.setLongClick(holder)
                        }
                        vo.subType == 9 -> {
                            holder.tv_status3.visibility = if (vo.isAbnormal == 0) View.VISIBLE else View.GONE
                            holder.tv_value3.text = if (TextUtils.isEmpty(vo.hdlc)) " ? " else vo.hdlc
                            holder.tv_time3.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_hdlc.setSingleClickListener {
                                if (TextUtils.isEmpty(vo.hdlc)) EntryDataOneActivity.goIntent(context, 0, 8)
                                else DataHDLcActivity.goIntent(context)
                            }
                            holder.consl_hdlc.setLongClick(holder)
                        }
                        vo.subType == 1 -> {
                            holder.tv_status2.visibility = if (vo.isAbnormal == 0) View.VISIBLE else View.GONE
                            holder.tv_value2.text = if (TextUtils.isEmpty(vo.ldlc)) " ? " else vo.ldlc
                            holder.tv_time2.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_ldlc.setSingleClickListener {
                                if (TextUtils.isEmpty(vo.ldlc)) EntryDataOneActivity.goIntent(context, 0, 4)
                                else DataLDLcActivity.goIntent(context)
                            }
                            holder.consl_ldlc.setLongClick(holder)

                        }
                    }
                }

                2 -> {
                    holder as MyDataBloodSugarVH
                    // Subtype 2 fills the first row. Subtypes 3 and 4 both write into the second
                    // row and its shared status label.
                    when {
                        vo.subType == 2 -> {
                            holder.tv_status1.visibility = if (vo.isAbnormal == 0) View.VISIBLE else View.GONE
                            holder.tv_value1.text = if (TextUtils.isEmpty(vo.bloodGlucose)) " ? " else vo.bloodGlucose
                            holder.tv_time1.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_ghb.setSingleClickListener {
                                if (TextUtils.isEmpty(vo.bloodGlucose)) EntryDataOneActivity.goIntent(context, 0, 2)
                                else DataGHbActivity.goIntent(context)
                            }
                            holder.consl_ghb.setLongClick(holder)
                        }
                        vo.subType == 3 -> {
                            // Shared status view: an abnormal entry keeps whatever visibility it already has
                            holder.tv_status2.visibility = if (vo.isAbnormal == 0) View.VISIBLE else if (holder.tv_status2.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                            holder.tv_value21.text = if (TextUtils.isEmpty(vo.bloodGlucoseF)) " ? " else vo.bloodGlucoseF
                            holder.tv_value22.text = if (TextUtils.isEmpty(vo.bloodGlucoseH)) " ? " else vo.bloodGlucoseH
                            holder.tv_time2.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_bloodsugar.setSingleClickListener { DataBloodSugarActivity.goIntent(context) }
                            holder.consl_bloodsugar.setLongClick(holder)

                        }
                        // Subtype 4 sets only value22 and time2, so value21 keeps what a subtype 3
                        // entry wrote. For example, with a subtype 3 entry followed by a subtype 4
                        // entry, the row shows the value21 and value22 from both but the time of
                        // the subtype 4 entry.
                        vo.subType == 4 -> {
                            // The visibility rule works as a running OR across the loop. Once any
                            // subtype 3 or 4 entry with isAbnormal 0 shows the label, later
                            // entries cannot hide it until the next bind resets it.
                            holder.tv_status2.visibility = if (vo.isAbnormal == 0) View.VISIBLE else if (holder.tv_status2.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                            holder.tv_value22.text = if (TextUtils.isEmpty(vo.bloodGlucoseH)) " ? " else vo.bloodGlucoseH
                            holder.tv_time2.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_bloodsugar.setSingleClickListener { DataBloodSugarActivity.goIntent(context) }
                            holder.consl_bloodsugar.setLongClick(holder)
                        }
                    }
                }

                3 -> {
                    holder as MyDataBloodPressureVH
                    // Only subtype 8 fills this card.
                    when (vo.subType) {
                        8 -> {
                            holder.tv_status.visibility = if (vo.isAbnormal == 0) View.VISIBLE else View.GONE
                            // The value is shown as high and low joined by a slash, such as
                            // "120/80" for bloodPressureH "120" and bloodPressureL "80". Only the
                            // high value is tested for emptiness.
                            holder.tv_value.text =
                                if (TextUtils.isEmpty(vo.bloodPressureH)) " ? "
                                else vo.bloodPressureH + "/" + vo.bloodPressureL
                            holder.tv_time.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_bp.setSingleClickListener {
                                // Blood pressure is the only row that opens EntryDataTwoActivity
                                // instead of EntryDataOneActivity.
                                if (TextUtils.isEmpty(vo.bloodPressureH)) EntryDataTwoActivity.goIntent(context, 0, 0)
                                else DataBloodPressureActivity.goIntent(context)
                            }
                            holder.consl_bp.setLongClick(holder)
                        }
                    }
                }
                // Only subtype 5 fills the weight card, and its detail screen is DataBMIActivity.
                4 -> {
                    holder as MyDataWeightVH
                    when (vo.subType) {
                        5 -> {
                            holder.tv_status.visibility = if (vo.isAbnormal == 0) View.VISIBLE else View.GONE
                            holder.tv_value.text = if (TextUtils.isEmpty(vo.weight)) " ? " else vo.weight
                            holder.tv_time.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"

                            holder.consl_weight.setSingleClickListener {
                                if (TextUtils.isEmpty(vo.weight)) EntryDataOneActivity.goIntent(context, 0, 0)
                                else DataBMIActivity.goIntent(context)
                            }
                            holder.consl_weight.setLongClick(holder)
                        }
                    }
                }
                5 -> {
                    holder as MyDataKidneyVH
                    when {
                        // Subtype 10 sets both value fields and the time, while subtype 11 sets
                        // only the second value and the time. The shared status label follows the
                        // same running-OR rule as blood sugar, relying on the reset done before
                        // the loop.
                        vo.subType == 10 -> {
                            holder.tv_status.visibility = if (vo.isAbnormal == 0) View.VISIBLE else if (holder.tv_status.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                            holder.tv_value.text =
                                if (TextUtils.isEmpty(vo.kidneyFunctionUrea)) " ? "
                                else vo.kidneyFunctionUrea
                            holder.tv_value2.text =
                                if (TextUtils.isEmpty(vo.kidneyFunctionCreatinine)) " ? "
                                else vo.kidneyFunctionCreatinine
                            holder.tv_time.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"
                        }
                        vo.subType == 11 -> {
                            holder.tv_status.visibility = if (vo.isAbnormal == 0) View.VISIBLE else if (holder.tv_status.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                            holder.tv_value2.text =
                                if (TextUtils.isEmpty(vo.kidneyFunctionCreatinine)) " ? "
                                else vo.kidneyFunctionCreatinine
                            holder.tv_time.text =
                                if (TextUtils.isEmpty(vo.time)) " ? >"
                                else mXFormatTimeUtil.getMMdd5(vo.time) + "   >"
                        }
                        else -> {
                            holder.consl_kidney.setSingleClickListener { DataKidneyFunctionActivity.goIntent(context) }
                            holder.consl_kidney.setLongClick(holder)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returning true marks the long click as consumed, so the view does not go on to deliver a
     * normal click after it.
     */
    private fun View.setLongClick(holder: RecyclerView.ViewHolder) {
        this.setOnLongClickListener { mListener.LongClick(holder);true}
    }

    /**
     * The code is read straight from cardOrders, so the position must lie within its range. Codes
     * outside 1 to 5 get the blood pressure layout, but no fields are bound for them.
     */
    override fun getItemViewType(position: Int): Int {
        return cardOrders[position]
    }

    /**
     * The count follows cardOrders rather than dataList, so an empty cardOrders shows no cards
     * even when readings exist.
     */
    override fun getItemCount(): Int {
        return cardOrders.size
    }

    /**
     * Replaces the list reference and rebinds every card. cardOrders is unchanged, so the set and
     * order of cards stay the same.
     */
    fun setData(measureList: List<ConditionDataVo>) {
        dataList = measureList
        notifyDataSetChanged()
    }

    /**
     * Returns the list currently used for binding, which is the same reference last passed to
     * setData or the constructor.
     */
    fun getData(): List<ConditionDataVo> {
        return dataList
    }

    /**
     * Implemented by the owner of the adapter. The holder it receives carries the view-type code
     * in itemView.tag.
     */
    interface OnRvItemLongClickListener {
        fun LongClick(holder: RecyclerView.ViewHolder)
    }

}
