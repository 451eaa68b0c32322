/*
 * Renders a scrolling list of two-sided insurance member cards, one per MedicalCard.CardValue,
 * using a single shared MedicalCard.Cardlabels object for the row captions. onCreateViewHolder
 * inflates the card layout, and onBindViewHolder hands each row to
 * MedicalCardItemViewHolder.setData. setData switches on the card type to pick backgrounds and
 * logos, hide unused label/value rows and fill the rest through setLabelValue, which wraps long
 * values with breakStringIntoLines. Which face is shown comes from the model's isBackSide flag: a
 * tap on a face plays a shrink animation, flips that flag, then rebinds every row with
 * notifyDataSetChanged so setData shows the other face. Taps on the whole row go to the
 * OnItemClickListner with the row position.
 */
package com.ba.AfyaHealth.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.R;
import com.ba.AfyaHealth.listeners.OnItemClickListner;
import com.ba.gig.Constants.Pojo.MedicalCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter holds no per-row state of its own beyond what lives in the CardValue models; the
 * flip state is kept on each model, so it survives rebinds and scrolling.
 */
public class MedicalCardAdapter extends RecyclerView.Adapter {
    boolean isBackSide = false;
    /**
     * Backing rows, read by index in onBindViewHolder and sized by getItemCount; it must be
     * non-null, or getItemCount throws.
     */
    public List<MedicalCard.CardValue> medicalCardItems;
    /**
     * Receives the adapter position of a tapped row; it is called without a null check, so a null
     * listener makes a row tap throw.
     */
    public OnItemClickListner onItemClickListner;
    /**
     * Used for every drawable, color, font and dimension lookup in the adapter and the view
     * holder.
     */
    public Context context;
    public boolean isFromFamily;
    /**
     * One captions object shared by every row; per-row data comes only from the CardValue items.
     */
    public MedicalCard.Cardlabels labels;


    //here we are initializing the values which we need further to process
    public MedicalCardAdapter(Context context, boolean isFromFamily, MedicalCard.Cardlabels labelspar, List<MedicalCard.CardValue> medicalPlantModals, OnItemClickListner onItemClickListner) {
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show after the next notify call.
        this.medicalCardItems = medicalPlantModals;
        this.onItemClickListner = onItemClickListner;
        this.context = context;
        this.isFromFamily = isFromFamily;
        this.labels = labelspar;

    }

    @NonNull
    @Override
    //onCreateViewHolder is a overriding method  it will used to create and view holder for the RecyclerView.
    // inflate the layout
    //medical_card_item_new is the xml resource which hold elements to show info
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.medical_card_item_new, parent, false);
        return new MedicalCardItemViewHolder(view);
    }

    /**
     * Binds one row, then marks the holder non-recyclable: setData hides many views with View.GONE
     * and shows few again, so a holder shaped for one card type is kept out of the shared recycled
     * pool instead of being reused for another type.
     */
    @Override
    //onBindViewHolder is overriding method used to bind data to the view using onCreateViewHolder methods
    // set data of medicialPlan Model to the respective fields and set onClickListener on itemView
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((MedicalCardItemViewHolder) viewHolder).setData(medicalCardItems.get(viewHolder.getPosition()), labels);
        ((MedicalCardItemViewHolder) viewHolder).setIsRecyclable(false);
        ((MedicalCardItemViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so the
                // listener gets the holder's current position.
                onItemClickListner.onItemClick(viewHolder.getPosition());
            }
        });
    }


    @Override
    // return medical plans number
    public int getItemCount() {
        // One row per CardValue, so an empty list shows no cards.
        return medicalCardItems.size();
    }

    //creating a method to handle each card
    public void setLabelValue(TextView labelTextView, String label, TextView valueTextView, String value, boolean showColon) {
        // A null or empty caption clears the label view so text from an earlier bind does not stay
        // behind.
        if (label != null && !label.isEmpty()) {
            if (showColon) {
                labelTextView.setText(label );
            } else {
                labelTextView.setText(label);
            }
        }
        else{
            labelTextView.setText("");
        }

        // Only the colon form trims and wraps the value; without the colon the raw value is shown
        // as is.
        if (value != null && !value.isEmpty()) {
            // The two-space indent that breakStringIntoLines puts on continuation lines matches
            // the width of this ": " prefix.
            if (showColon) {
                valueTextView.setText(": " + breakStringIntoLines(value.trim()));
            } else {
                valueTextView.setText(value);
            }
        }else{
            // An empty value still shows the bare colon when the colon form is asked for, so the
            // row keeps its shape.
            if (showColon) {
                valueTextView.setText(": ");
            }
            else{
                valueTextView.setText("");

            }
        }
    }
    /**
     * Splits text longer than 55 characters into lines of at most 56 characters, breaking at the
     * last space inside each window when there is one.
     */
    public String breakStringIntoLines(String value){
        // Null, empty and short values are returned unchanged; a 55-character value is not split,
        // while 56 goes through the loop.
        if (value == null||value.isEmpty()||value.length() < 56){
            return value;
        }

        // Each entry becomes one output line before they are joined.
        List<String> subStrings = new ArrayList<>();
        // The index advances inside the loop body, so there is no update clause.
        for (int i = 0; i < value.length(); ) {
            // The window end is capped at the string length so the last chunk does not overrun.
            int end = Math.min(i + 56, value.length());
            int spaceIndex = value.lastIndexOf(' ', end);
            // A space at index i itself is ignored, since splitting there would give an empty
            // line.
            if (spaceIndex > i) {
                // If there is a space within the current 56 characters
                end = spaceIndex;
            }
            // Add the substring to the list
            subStrings.add(value.substring(i, end));
            // Move the starting index to the next word
            i = end + 1;
        }

        // Join the substrings with beginning marks on every new line
        StringBuilder newValue = new StringBuilder();
        // Each line is followed by a newline and two spaces, so every line after the first starts
        // indented.
        for (String subString : subStrings) {
            newValue.append(subString).append("\n  "); // Add beginning marks
        }
        // Remove the last trailing marks
        newValue.setLength(newValue.length() - 3);
        // The last "\n  " (three characters) was dropped by setLength above, so the text ends with
        // the final line and no newline.
        value = newValue.toString();
    return value;
    }


    /**
     * Removes the characters between the last space at or before start and start itself. For "get
     * medic" with start 8, the space is at 3 and delete(4, 8) leaves "get c". An out-of-range
     * start does nothing.
     */
    private void trimIncompleteWord(StringBuilder value, int start) {
        // Check if the start index is within the valid range
        if (start >= 0 && start < value.length()) {
            // Remove the incomplete word starting from the given index
            int wordStart = value.lastIndexOf(" ", start);
            // With no space before start, nothing is removed.
            if (wordStart != -1) {
                value.delete(wordStart + 1, start);
            }
        }
    }


    /**
     * Tolerates null, which matters because setData passes views found by id at bind time. GONE
     * removes the view from layout, unlike the INVISIBLE used on firstLogo, which keeps its space.
     */
    public void goneView(View view){
        if (view != null){
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The null check lets this be called with an id lookup that may find no view.
     */
    public void visibleView(View view){
        if (view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restyles a value view to the large font used for the member name on AFYA cards.
     */
    public void setArabicTextSize(TextView value) {
        // The cast requires the view's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams LayoutParams = ((LinearLayout.LayoutParams) value.getLayoutParams());
        // getDimension returns pixels, truncated here to int; the same value is used for the top
        // and bottom margins.
        int px = (int) context.getResources().getDimension(R.dimen._23sdp);
        LayoutParams.setMargins(0, px, (int) context.getResources().getDimension(R.dimen._20sdp), px);
        value.setLayoutParams(LayoutParams);
        value.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        // The font is loaded from resources on every call, so each bind that reaches this does a
        // lookup.
        value.setTypeface(ResourcesCompat.getFont(context, R.font.textfont));
        // setTextSize(float) reads its argument as sp units, so the pixel figure from this
        // dimension is used as an sp size.
        float textSizeInSp = (int) context.getResources().getDimension(R.dimen._4sdp);
        value.setTextSize(textSizeInSp);

    }

    /**
     * Used on KNPC cards, whose captions and values are drawn in white.
     */
    public void setTextWhiteColor(TextView value) {
        value.setTextColor(ContextCompat.getColor(context, R.color.white));
    }
    /**
     * Inner, not static, so it can use the adapter's context and helpers and call
     * notifyDataSetChanged from its flip animation.
     */
    public class MedicalCardItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each lbl_N / value_N pair is one caption and value row of the card layout; setData
         * decides per card type which pairs are shown and what fills them.
         */
        TextView lbl_0, value_0, value_0_1, lbl_0_1, value_0_2, lbl_0_2, lbl_1, value_1, lbl_2, value_2, lbl_3, value_3, lbl_4, value_4, lbl_5, value_5, lbl_6, value_6,
                lbl_7, value_7, lbl_8, value_8, lbl_9, value_9, value_88, lbl_88, value_10, lbl_10, value_11, lbl_11,
                lbl_12, value_12;
        LinearLayout ll6;
        ImageView firstLogo, secondLogo, thirdLogo,bg_card_logo;
        TextView ll77;

        /**
         * rl_parent is the view scaled by the flip animation; cardFront and cardBack are the two
         * faces, with exactly one made visible on each bind.
         */
        ConstraintLayout rl_parent, cardBack;
        RelativeLayout cardFront;
        /**
         * Holds the co-pay dental flag from the most recent bind; only the exact string "true"
         * turns the extra row on.
         */
        String showCoPayDental;

        /**
         * Looks up every row view once so setData does not repeat these findViewById calls;
         * containers such as ll11 and ll0_1 are looked up in setData instead.
         */
        public MedicalCardItemViewHolder(View view) {
            super(view);
            rl_parent = view.findViewById(R.id.parent);
            firstLogo = view.findViewById(R.id.logo_1);
            secondLogo = view.findViewById(R.id.logo_2);
            thirdLogo = view.findViewById(R.id.logo_3);
            cardFront = view.findViewById(R.id.cardFront);
            cardBack = view.findViewById(R.id.cardBack);

            lbl_0 = view.findViewById(R.id.lbl_0);
            value_0 = view.findViewById(R.id.value_0);

            lbl_0_1 = view.findViewById(R.id.lbl_0_1);
            value_0_1 = view.findViewById(R.id.value_0_1);

            lbl_0_2 = view.findViewById(R.id.lbl_0_2);
            value_0_2 = view.findViewById(R.id.value_0_2);

            lbl_1 = view.findViewById(R.id.lbl_1);
            value_1 = view.findViewById(R.id.value_1);

            lbl_2 = view.findViewById(R.id.lbl_2);
            value_2 = view.findViewById(R.id.value_2);

            lbl_3 = view.findViewById(R.id.lbl_3);
            value_3 = view.findViewById(R.id.value_3);

            lbl_4 = view.findViewById(R.id.lbl_4);
            value_4 = view.findViewById(R.id.value_4);

            lbl_5 = view.findViewById(R.id.lbl_5);
            value_5 = view.findViewById(R.id.value_5);

            lbl_6 = view.findViewById(R.id.lbl_6);
            value_6 = view.findViewById(R.id.value_6);

            lbl_7 = view.findViewById(R.id.lbl_7);
            value_7 = view.findViewById(R.id.value_7);

            lbl_8 = view.findViewById(R.id.lbl_8);
            value_8 = view.findViewById(R.id.value_8);

            lbl_9 = view.findViewById(R.id.lbl_9);
            value_9 = view.findViewById(R.id.value_9);

            lbl_10 = view.findViewById(R.id.lbl_10);
            value_10 = view.findViewById(R.id.value_10);

            lbl_11 = view.findViewById(R.id.lbl_11);
            value_11 = view.findViewById(R.id.value_11);

            lbl_12 = view.findViewById(R.id.lbl_12);
            value_12 = view.findViewById(R.id.value_12);

            value_88 = view.findViewById(R.id.value_88);
            lbl_88 = view.findViewById(R.id.lbl_88);

            ll6 = view.findViewById(R.id.ll6);
            bg_card_logo = view.findViewById(R.id.bg_card_logo);

        }

        /**
         * Lays out one card: the switch sets logos, backgrounds and row visibility by card type,
         * then the face chosen from isBackSide is shown and both faces get the flip listener.
         */
        public void setData(MedicalCard.CardValue medicalPlansModal, MedicalCard.Cardlabels labels) {

            // getCardToShow must be non-null or toUpperCase throws; upper-casing makes the match
            // case-insensitive because every case label is upper case.
            switch (medicalPlansModal.getCardToShow().toUpperCase()) {
                // REAYA hides most captions and shows bare values, with captions and colons only
                // on the ID, enrolment and expiry rows.
                case "REAYA":
                    firstLogo.setVisibility(View.INVISIBLE);
                    cardBack.setBackground(ContextCompat.getDrawable(context,R.drawable.equate_back_card));
                    goneView(itemView.findViewById(R.id.ll11));
                    goneView(lbl_2);
                    goneView(value_2);
                    goneView(lbl_12);
                    goneView(value_12);
                    goneView(lbl_10);
                    goneView(value_10);
                    goneView(lbl_11);

                    goneView(lbl_0);
                    goneView(lbl_1);
                    goneView(lbl_3);
                    goneView(lbl_4);
                    goneView(lbl_5);
                    goneView(lbl_11);



                    // The plan value here is the card type string itself, not the plan field.
                    setLabelValue(lbl_3, labels.getPlan(), value_3, medicalPlansModal.getCardToShow(),false);
                    setLabelValue(lbl_4, labels.getMem_name(), value_4, medicalPlansModal.getMem_name(),false);
                    // The card number is prefixed with a vertical bar, and with no colon form the
                    // text is shown unchanged.
                    setLabelValue(lbl_5, labels.getMem_no(), value_5, "|"+medicalPlansModal.getCardNo(),false);

                    // ID number and date of birth share one value view, separated by six tab
                    // characters.
                    setLabelValue(lbl_6, labels.getCidno(), value_6, medicalPlansModal.getCidno()+"\t\t\t\t\t\t"+medicalPlansModal.getDob(),true);
                    setLabelValue(lbl_7, labels.getEnrolment(), value_7, medicalPlansModal.getEnrolment(),true);
                    setLabelValue(lbl_8, labels.getExpiryDate(), value_8, medicalPlansModal.getExpiryDate(),true);

                    // lbl_11 was hidden above, so only the deductible value appears on this row.
                    setLabelValue(lbl_11, labels.getCo_pay(), value_11, medicalPlansModal.getDeductable(),false);

                    break;
                // KNPC uses its own front and back drawables and white text on every filled row.
                case "KNPC":
                    secondLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gig_kpc));
                    firstLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_kpc));
                        cardFront.setBackground(ContextCompat.getDrawable(context,R.drawable.kpc_front_card));
                        cardBack.setBackground(ContextCompat.getDrawable(context,R.drawable.kpc_back_cover));
                    goneView(lbl_12);
                    goneView(value_12);
                    goneView(lbl_10);
                    goneView(lbl_8);
                    goneView(value_8);
                    goneView(lbl_7);
                    goneView(value_7);
                    goneView(lbl_11);
                    goneView(lbl_9);
                    goneView(value_9);
                    goneView(lbl_88);
                    goneView(value_88);

                    // Each row is filled and then recolored; setLabelValue sets text only, so
                    // color has to be set separately.
                    setLabelValue(lbl_0, labels.getCidno(), value_0, medicalPlansModal.getCidno(),true);
                    setTextWhiteColor(lbl_0);
                    setTextWhiteColor(value_0);



                    setLabelValue(lbl_1, labels.getMem_no(), value_1, medicalPlansModal.getMem_no(),true);
                    setTextWhiteColor(lbl_1);
                    setTextWhiteColor(value_1);

                    setLabelValue(lbl_2, labels.getPolicyHolder(), value_2, medicalPlansModal.getPolicyHolder(),true);
                    setTextWhiteColor(lbl_2);
                    setTextWhiteColor(value_2);


                    setLabelValue(lbl_3, labels.getPolicyno(), value_3, medicalPlansModal.getPolicyno(),true);
                    setTextWhiteColor(lbl_3);
                    setTextWhiteColor(value_3);

                    setLabelValue(lbl_4, labels.getEnrolment(), value_4, medicalPlansModal.getEnrolment(),true);
                    setTextWhiteColor(lbl_4);
                    setTextWhiteColor(value_4);


                    setLabelValue(lbl_5, labels.getExpiryDate(), value_5, medicalPlansModal.getExpiryDate(),true);
                    setTextWhiteColor(lbl_5);
                    setTextWhiteColor(value_5);

                    setLabelValue(lbl_6, labels.getMaternity(), value_6, medicalPlansModal.getMaternity(),true);
                    setTextWhiteColor(lbl_6);
                    setTextWhiteColor(value_6);


                    setTextWhiteColor(value_10);
                        // The member name goes straight into value_10 with its caption hidden;
                        // when the name is empty, value_10 keeps whatever text it already had.
                        String mem_name = medicalPlansModal.getMem_name();
                        if (mem_name != null && !mem_name.isEmpty()) {
                            value_10.setText(mem_name);
                        }

                    break;
                // AFYA shows only the member name, ID, member number and enrolment, with both
                // logos set from drawables.
                case "AFYA":
                    firstLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.afya_logo2));
                    secondLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moh_logo));
                    // The background logo is hidden only for this card type.
                    goneView(bg_card_logo);
                    cardFront.setBackground(ContextCompat.getDrawable(context, R.drawable.front_card_afya));
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_card_afya));
                   goneView(lbl_1);
                    goneView(value_1);
                    goneView(lbl_2);
                    goneView(value_2);
                    goneView(lbl_7);
                    goneView(value_7);
                    goneView(lbl_8);
                    goneView(value_8);
                    goneView(lbl_10);
                    goneView(value_10);
                    goneView(lbl_6);
                    goneView(value_6);
                    goneView(lbl_11);
                    goneView(value_11);
                    goneView(lbl_12);
                    goneView(value_12);
                    goneView(lbl_9);


                        // Row 0 is used for the name alone: the caption is blanked and the value
                        // is restyled with setArabicTextSize; with no name, row 0 is left
                        // untouched.
                        String memName = medicalPlansModal.getMem_name();
                        if (memName != null && !memName.isEmpty()) {
                            lbl_0.setText("");
                            value_0.setText((medicalPlansModal.getMem_name()));
                            setArabicTextSize(value_0);
                        }
                    // The bindings are not in row order; member number goes on row 4 and ID on row
                    // 3.
                    setLabelValue(lbl_4, labels.getMem_no(), value_4, medicalPlansModal.getMem_no(),true);
                    setLabelValue(lbl_3, labels.getCidno(), value_3, medicalPlansModal.getCidno(),true);
                    setLabelValue(lbl_5, labels.getEnrolment(), value_5, medicalPlansModal.getEnrolment(),true);
                    break;

                // Same fields as the FAY group below, but with a different back drawable and the
                // first logo hidden.
                case "FAY KIDS CARE":
                    // INVISIBLE keeps the logo's space in the layout so the other logos do not
                    // shift.
                    firstLogo.setVisibility(View.INVISIBLE);
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.reya_back_updated));
                    // ll0_1 holds the extra rows 0_1 and 0_2 used for member number and plan.
                    visibleView(itemView.findViewById(R.id.ll0_1));
                    goneView(lbl_5);
                    goneView(value_5);
                    goneView(lbl_1);
                    goneView(value_1);

                    goneView(lbl_10);
                    goneView(value_10);
                    goneView(lbl_4);
                    goneView(value_4);
                    goneView(lbl_3);
                    goneView(value_3);
                    goneView(lbl_11);
                    goneView(value_11);

                    setLabelValue(lbl_0, labels.getMem_name(), value_0, medicalPlansModal.getMem_name(), true);
                    setLabelValue(lbl_0_1, labels.getMem_no(), value_0_1, medicalPlansModal.getMem_no(), true);
                    setLabelValue(lbl_0_2, labels.getPlan(), value_0_2, medicalPlansModal.getPlan(), true);

                    // Row 3 is hidden above, so this plan binding does not show; the visible plan
                    // is on row 0_2.
                    setLabelValue(lbl_3, labels.getPlan(), value_3, medicalPlansModal.getPlan(), true);
                    setLabelValue(lbl_2, labels.getCidno(), value_2, medicalPlansModal.getCidno(), true);
                    setLabelValue(lbl_7, labels.getEnrolment(), value_7, medicalPlansModal.getEnrolment(), true);
                    setLabelValue(lbl_8, labels.getExpiryDate(), value_8, medicalPlansModal.getExpiryDate(), true);
                    setLabelValue(lbl_9, labels.getDeductable(), value_9, medicalPlansModal.getDeductable(), true);
                    setLabelValue(lbl_12, labels.getExclusion(), value_12, medicalPlansModal.getExclusion(), true);
                    setLabelValue(lbl_6, labels.getPolicyno(), value_6, medicalPlansModal.getPolicyno(), true);

                    // The co-pay dental flag decides whether row 88 appears next to value_9.
                    showCoPayDental = medicalPlansModal.getShowCoPayDental();
                    Log.d("showpay", String.valueOf(showCoPayDental));
                    // equals is case-sensitive, so values such as "TRUE" take the else branch.
                    if (showCoPayDental != null && showCoPayDental.equals("true")) {
                        lbl_88.setVisibility(View.VISIBLE);
                        String coPayDTValue = medicalPlansModal.getCoPayDT();
                        lbl_88.setText(coPayDTValue);
                    } else {
                        Log.e("helse", "label value");
                        // With row 88 hidden, value_9's layout weight becomes 4 so it widens into
                        // the freed space; the cast needs value_9's parent to be a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) value_9.getLayoutParams());
                        layoutParams.weight = 4f;
                        value_9.setLayoutParams(layoutParams);

                        lbl_88.setVisibility(View.GONE);
                        value_88.setVisibility(View.GONE);
                    }
                    break;

                // EQUATE, HESTON and any unmatched card type share this layout; only the first
                // logo differs, chosen below.
                case "EQUATE":
                case "HESTON":
                default:
                    // equalsIgnoreCase matches the upper-cased switch, so "equate" in any casing
                    // gets the EQUATE logo.
                    if (medicalPlansModal.getCardToShow().equalsIgnoreCase("EQUATE")){
                        firstLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_equate_logo));
                    } else if (medicalPlansModal.getCardToShow().equalsIgnoreCase("HESTON")){
                        firstLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heston_logo));
                    } else {
                        // Unknown card types get no first logo but still use the EQUATE back and
                        // row layout.
                        firstLogo.setVisibility(View.INVISIBLE);
                    }
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.equate_back_card));
                    goneView(itemView.findViewById(R.id.ll11));
                    goneView(lbl_12);
                    goneView(value_12);
                    goneView(lbl_10);
                    goneView(value_10);
                    goneView(lbl_8);
                    goneView(value_8);
                    goneView(lbl_7);
                    goneView(value_7);
                    goneView(lbl_11);

                    setLabelValue(lbl_0, labels.getCidno(), value_0, medicalPlansModal.getCidno(),true);
                    setLabelValue(lbl_1, labels.getMem_no(), value_1, medicalPlansModal.getMem_no(),true);
                    setLabelValue(lbl_2, labels.getPolicyHolder(), value_2, medicalPlansModal.getPolicyHolder(),true);
                    setLabelValue(lbl_3, labels.getPolicyno(), value_3, medicalPlansModal.getPolicyno(),true);
                    setLabelValue(lbl_4, labels.getEnrolment(), value_4, medicalPlansModal.getEnrolment(),true);
                    setLabelValue(lbl_5, labels.getExpiryDate(), value_5, medicalPlansModal.getExpiryDate(),true);
                    setLabelValue(lbl_6, labels.getMaternity(), value_6, medicalPlansModal.getMaternity(),true);

                    // value_11 shows the member name without a caption; its row container ll11 was
                    // hidden above.
                    String memberName = medicalPlansModal.getMem_name();
                    if (memberName != null && !memberName.isEmpty()) {
                        value_11.setText(memberName);
                    }
                    break;

                // Three FAY variants share one layout: name, member number and plan at the top,
                // then ID, dates, deductible, exclusions and policy number.
                case "FAY":
                case "FAY-INSIDE-KUWAIT":
                case "FAY PLUS":
                    // Unlike FAY KIDS CARE, the first logo keeps its visibility here.
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_card_fay_inside_kuwait));
                    visibleView(itemView.findViewById(R.id.ll0_1));
                    goneView(lbl_5);
                    goneView(value_5);
                    goneView(lbl_1);
                    goneView(value_1);
                    goneView(lbl_10);
                    goneView(value_10);
                    goneView(lbl_4);
                    goneView(value_4);
                    goneView(lbl_3);
                    goneView(value_3);
                    goneView(lbl_11);
                    goneView(value_11);

                    setLabelValue(lbl_0, labels.getMem_name(), value_0, medicalPlansModal.getMem_name(), true);
                    setLabelValue(lbl_0_1, labels.getMem_no(), value_0_1, medicalPlansModal.getMem_no(), true);
                    setLabelValue(lbl_0_2, labels.getPlan(), value_0_2, medicalPlansModal.getPlan(), true);

                    setLabelValue(lbl_3, labels.getPlan(), value_3, medicalPlansModal.getPlan(), true);
                    setLabelValue(lbl_2, labels.getCidno(), value_2, medicalPlansModal.getCidno(), true);
                    setLabelValue(lbl_7, labels.getEnrolment(), value_7, medicalPlansModal.getEnrolment(), true);
                    setLabelValue(lbl_8, labels.getExpiryDate(), value_8, medicalPlansModal.getExpiryDate(), true);
                    setLabelValue(lbl_9, labels.getDeductable(), value_9, medicalPlansModal.getDeductable(), true);
                    setLabelValue(lbl_12, labels.getExclusion(), value_12, medicalPlansModal.getExclusion(), true);
                    setLabelValue(lbl_6, labels.getPolicyno(), value_6, medicalPlansModal.getPolicyno(), true);

                    showCoPayDental = medicalPlansModal.getShowCoPayDental();
                    Log.d("showpay", String.valueOf(showCoPayDental));
                    if (showCoPayDental != null && showCoPayDental.equals("true")) {
                        lbl_88.setVisibility(View.VISIBLE);
                        String coPayDTValue = medicalPlansModal.getCoPayDT();
                        lbl_88.setText(coPayDTValue);
                    } else {
                        Log.e("helse", "label value");
                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) value_9.getLayoutParams());
                        layoutParams.weight = 4f;
                        value_9.setLayoutParams(layoutParams);

                        lbl_88.setVisibility(View.GONE);
                        value_88.setVisibility(View.GONE);
                    }
                    break;

                // FAY AXA shows the third logo and a longer field list including co-pay,
                // deductible and waiting period.
                case "FAY AXA":
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_card_fay_international));
                    visibleView(thirdLogo);

                    goneView(lbl_2);
                    goneView(value_2);

                    goneView(lbl_6);
                    goneView(value_6);
                    goneView(lbl_12);
                    goneView(value_12);

                    setLabelValue(lbl_0, labels.getPolicyHolder(), value_0, medicalPlansModal.getPolicyHolder(),true);
                    setLabelValue(lbl_1, labels.getMem_name(), value_1, medicalPlansModal.getMem_name(),true);
                    setLabelValue(lbl_3, labels.getMem_no(), value_3, medicalPlansModal.getMem_no(),true);
                    setLabelValue(lbl_4, labels.getCidno(), value_4, medicalPlansModal.getCidno(),true);
                    setLabelValue(lbl_5, labels.getPlan(), value_5, medicalPlansModal.getPlan(),true);
                    setLabelValue(lbl_7, labels.getEnrolment(), value_7, medicalPlansModal.getEnrolment(),true);
                    setLabelValue(lbl_8, labels.getExpiryDate(), value_8, medicalPlansModal.getExpiryDate(),true);
                    setLabelValue(lbl_9, labels.getCo_pay(), value_9, medicalPlansModal.getCo_pay(),true);
                    setLabelValue(lbl_10, labels.getDeductable(), value_10, medicalPlansModal.getDeductable(),true);
                    setLabelValue(lbl_11, labels.getWaiting_p(), value_11, medicalPlansModal.getWaiting_p(),true);

                    showCoPayDental = medicalPlansModal.getShowCoPayDental();
                    // Row 88's caption is made visible before the flag check, so the else branch
                    // has to hide it again.
                    lbl_88.setVisibility(View.VISIBLE);
                    Log.d("showpay", String.valueOf(showCoPayDental));
                    if (showCoPayDental != null && showCoPayDental.equals("true")) {
                        String coPayDTValue = medicalPlansModal.getCoPayDT();
                        lbl_88.setText(coPayDTValue);
                    } else {
                        Log.e("helse", "label value");
                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) value_9.getLayoutParams());
                        layoutParams.weight = 4f;
                        value_9.setLayoutParams(layoutParams);

                        lbl_88.setVisibility(View.GONE);
                        value_88.setVisibility(View.GONE);
                    }
                    break;

                // The regional and dual variants show the ll11 row and bind the card number, not
                // the member number, on row 1.
                case "FAY-REGIONAL":
                case "FAY DUAL":
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_card_fay_regional));
                    // ll11 is shown explicitly since other card types hide it.
                    visibleView(itemView.findViewById(R.id.ll11));
                    goneView(lbl_5);
                    goneView(value_5);
                    goneView(lbl_6);
                    goneView(value_6);
                    goneView(lbl_2);
                    goneView(value_2);

                    setLabelValue(lbl_0, labels.getMem_name(), value_0, medicalPlansModal.getMem_name(),true);
                    setLabelValue(lbl_1, labels.getCardNo(), value_1, medicalPlansModal.getCardNo(),true);
                    setLabelValue(lbl_3, labels.getCidno(), value_3, medicalPlansModal.getCidno(),true);
                    setLabelValue(lbl_4, labels.getPlan(), value_4, medicalPlansModal.getPlan(),true);
                    setLabelValue(lbl_7, labels.getEnrolment(), value_7, medicalPlansModal.getEnrolment(),true);
                    setLabelValue(lbl_8, labels.getExpiryDate(), value_8, medicalPlansModal.getExpiryDate(),true);
                    setLabelValue(lbl_9, labels.getCo_pay(), value_9, medicalPlansModal.getCo_pay(),true);
                    setLabelValue(lbl_10, labels.getDeductable(), value_10, medicalPlansModal.getDeductable(),true);
                    setLabelValue(lbl_11, labels.getWaiting_p(), value_11, medicalPlansModal.getWaiting_p(),true);
                    setLabelValue(lbl_12, labels.getExclusion(), value_12, medicalPlansModal.getExclusion(),true);

                    showCoPayDental = medicalPlansModal.getShowCoPayDental();
                    Log.d("showpay", String.valueOf(showCoPayDental));
                    if (showCoPayDental != null && showCoPayDental.equals("true")) {
                        lbl_88.setVisibility(View.VISIBLE);
                        String coPayDTValue = medicalPlansModal.getCoPayDT();
                        lbl_88.setText(coPayDTValue);
                    } else {
                        Log.e("helse", "label value");
                        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) value_9.getLayoutParams());
                        layoutParams.weight = 4f;
                        value_9.setLayoutParams(layoutParams);

                        lbl_88.setVisibility(View.GONE);
                        value_88.setVisibility(View.GONE);
                    }
                    break;

                // PGH shows only member number, member name and date of birth on its front.
                case "PGH":
                    firstLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pgh));
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_card_pgh));

                    goneView(lbl_9);
                    goneView(lbl_1);
                    goneView(value_1);
                    goneView(lbl_5);
                    goneView(value_5);
                    goneView(lbl_2);
                    goneView(value_2);
                    goneView(lbl_7);
                    goneView(value_7);
                    goneView(lbl_8);
                    goneView(value_8);
                    goneView(lbl_10);
                    goneView(value_10);
                    goneView(lbl_6);
                    goneView(value_6);
                    goneView(lbl_11);
                    goneView(value_11);
                    goneView(lbl_12);
                    goneView(value_12);

                    // Member number is placed first, on row 0, above the name on row 3.
                    setLabelValue(lbl_0, labels.getMem_no(), value_0, medicalPlansModal.getMem_no(),true);
                    setLabelValue(lbl_3, labels.getMem_name(), value_3, medicalPlansModal.getMem_name(),true);

                    setLabelValue(lbl_4, labels.getDob(), value_4, medicalPlansModal.getDob(),true);

                    break;


                // ASFAR uses the regional row layout but never shows row 88, and lbl_10 and
                // value_10 stay hidden.
                case "ASFAR":
                    firstLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_asfar));
                    cardBack.setBackground(ContextCompat.getDrawable(context, R.drawable.back_card_asfar));
                    visibleView(itemView.findViewById(R.id.ll11));
                    goneView(lbl_5);
                    goneView(value_5);
                    goneView(lbl_6);
                    goneView(value_6);
                    goneView(lbl_2);
                    goneView(value_2);
                    goneView(lbl_10);
                    goneView(value_10);
                    // Row 88's value is hidden here with no co-pay dental check, so this card
                    // never shows it.
                    goneView(value_88);
                    setLabelValue(lbl_0, labels.getMem_name(), value_0, medicalPlansModal.getMem_name(),true);
                    setLabelValue(lbl_1, labels.getCardNo(), value_1, medicalPlansModal.getCardNo(),true);
                    setLabelValue(lbl_3, labels.getCidno(), value_3, medicalPlansModal.getCidno(),true);
                    setLabelValue(lbl_4, labels.getPlan(), value_4, medicalPlansModal.getPlan(),true);
                    setLabelValue(lbl_7, labels.getEnrolment(), value_7, medicalPlansModal.getEnrolment(),true);
                    setLabelValue(lbl_8, labels.getExpiryDate(), value_8, medicalPlansModal.getExpiryDate(),true);
                    setLabelValue(lbl_9, labels.getCo_pay(), value_9, medicalPlansModal.getCo_pay(),true);
                    setLabelValue(lbl_11, labels.getWaiting_p(), value_11, medicalPlansModal.getWaiting_p(),true);
                    setLabelValue(lbl_12, labels.getExclusion(), value_12, medicalPlansModal.getExclusion(),true);
                    break;
            }
           // check if card front flipped or back side shown


            if (medicalPlansModal.isBackSide) {
                //show back side
                goneView(cardFront);
                // Face choice is read back from the model on every bind; the flip listener changes
                // only the flag and rebinds, and this code applies the result.
                visibleView(cardBack);

            } else {
                //show front side
                goneView(cardBack);
                visibleView(cardFront);

            }

            //onclick on front or back of the card to flip it
            View.OnClickListener clickListener = new View.OnClickListener() {
                // Each tap builds a fresh pair of animators for this row; the face swap happens
                // while the card is squeezed to zero width.
                @Override
                public void onClick(View v) {
                    //flip the card with flip animation
                    ObjectAnimator animatorA = ObjectAnimator.ofFloat(rl_parent, "scaleX", 1f, 0f);

                    // Plays after animatorA ends, growing the card back to full width with the
                    // other face showing.
                    ObjectAnimator animatorB = ObjectAnimator.ofFloat(rl_parent, "scaleX", 0f, 1f);

                    animatorA.setInterpolator(new DecelerateInterpolator());
                    animatorB.setInterpolator(new AccelerateDecelerateInterpolator());
                    animatorA.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // The view id tells which face was tapped; tapping the front marks the
                            // model as showing its back, and tapping the back clears that flag.
                            if (v.getId() == cardFront.getId()){
                                //showing the back side show i mark it as a back side true
                                medicalPlansModal.setBackSide(true);
                            }else if (v.getId() == cardBack.getId()){
                                //showing the front side show i mark it as a back side false
                                medicalPlansModal.setBackSide(false);
                            }
                            // Starts the expand half right after the flag change so the card
                            // regains width as soon as it was flattened.
                            animatorB.start();
                            // Rebinds every row, so setData runs again and shows the face matching
                            // the new flag; other rows are redrawn with their own stored flags.
                            notifyDataSetChanged();
                        }
                    });
                    // Only the shrink half is started here; the listener chains the rest.
                    animatorA.start();

                }
            };
            //set onclick listeners
            cardFront.setOnClickListener(clickListener);
            // Both faces share one listener, which tells them apart by view id.
            cardBack.setOnClickListener(clickListener);

        }

    }

}
