/*
 * Shows one RecyclerView row per family member, filling name, civil ID, gender and relation and
 * alternating the row background by position. Each row has three tappable texts that open other
 * screens with the member's data as Intent extras. Benefit limits opens FamilyDetailLimitsActivity
 * with the member id. The e-card text opens E_CardsActivity with civil ID, policy number and
 * member number. The claims text opens Claims with the member id and policy number, and it is
 * hidden for rows whose principal-member flag is "n" and whose relation is "wife", ignoring case.
 */
package com.ba.AfyaHealth.family_detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ba.AfyaHealth.Claims;
import com.ba.AfyaHealth.E_CardsActivity;
import com.ba.AfyaHealth.R;
import com.ba.gig.Constants.Pojo.GetFamilyDetail_Result;

import java.util.List;

public class FamilyDetailAdapter extends RecyclerView.Adapter<FamilyDetailAdapter.FamilyDetailHolder> {
    /**
     * Held by reference, not copied, and read on every bind, click and count, so it must be
     * non-null and the adapter must be notified after the list changes.
     */
    private List<GetFamilyDetail_Result.DataFamilyDetail> dataFamilyDetail;

    /**
     * Used both to load row backgrounds and to call startActivity from every click handler in this
     * adapter.
     */
    Context context;

    public FamilyDetailAdapter(Context context, List<GetFamilyDetail_Result.DataFamilyDetail> dataFamilyDetail) {
        this.dataFamilyDetail = dataFamilyDetail;
        this.context = context;
    }

    @Override
    public FamilyDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_familydetail, parent, false);
        return new FamilyDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final FamilyDetailHolder holder, final int position) {
        holder.tv_name.setText(dataFamilyDetail.get(position).getName());
        holder.tv_civil_id.setText(dataFamilyDetail.get(position).getCiviL_ID());
        holder.tv_gender.setText(dataFamilyDetail.get(position).getGender());
        holder.tv_releation.setText(dataFamilyDetail.get(position).getRelation());
        // Even positions get the brown background and odd ones the blue, e.g. 0 brown, 1 blue, 2
        // brown. Both branches set it because a recycled holder keeps its last background.
        if (position % 2 == 0) {
            holder.main_layout_row.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_brown_bg, null));
        } else {
            holder.main_layout_row.setBackground(
                    ResourcesCompat.getDrawable(context.getResources(), R.drawable.table_blue_bg, null));
        }

        // Each handler captures the bound position and reads the list at that index only when
        // tapped, so the extras come from whatever record sits there at click time.
        holder.tv_benefit_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FamilyDetailLimitsActivity.class);
                intent.putExtra("memberId", dataFamilyDetail.get(position).getMember_id());
                context.startActivity(intent);

            }
        });

        // A view keeps only one click listener, so this assignment replaces the one set just
        // above; both start the same limits screen with the same extra.
        holder.tv_benefit_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FamilyDetailLimitsActivity.class);
                intent.putExtra("memberId", dataFamilyDetail.get(position).getMember_id());
                context.startActivity(intent);

            }
        });


        holder.tv_e_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, E_CardsActivity.class);
                intent.putExtra("CivilId", dataFamilyDetail.get(position).getCiviL_ID());
                intent.putExtra("PolicyNo", dataFamilyDetail.get(position).getPolicyNumber());
                intent.putExtra("MemberNo", dataFamilyDetail.get(position).getMember_id());
                context.startActivity(intent);
            }
        });
        holder.tv_e_card.setVisibility(View.VISIBLE);

        // Both the flag and the relation must be non-null, since equalsIgnoreCase is called on
        // them. Example: flag "N" with relation "Wife" hides the claims text, and flag "Y" with
        // "Wife" shows it. The else branch is needed because a recycled row may still be hidden.
        if (dataFamilyDetail.get(position).getPrincipleMember().equalsIgnoreCase("n")
                && dataFamilyDetail.get(position).getRelation().equalsIgnoreCase("wife")) {
            holder.tv_benefit_claims.setVisibility(View.GONE);
        } else {
            holder.tv_benefit_claims.setVisibility(View.VISIBLE);
        }


        holder.tv_benefit_claims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Claims.class);
                intent.putExtra("memberId", dataFamilyDetail.get(position).getMember_id());
                intent.putExtra("policyNumber", dataFamilyDetail.get(position).getPolicyNumber());
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return dataFamilyDetail.size();
    }

    /**
     * Caches the row's views once per inflated view so binding does not repeat findViewById. Every
     * id must exist in layout_item_familydetail, and main_layout_row must be a RelativeLayout or
     * the cast fails.
     */
    public static class FamilyDetailHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_civil_id;
        private TextView tv_gender;
        private TextView tv_releation;
        private TextView tv_e_card;
        private TextView tv_benefit_limits;
        private TextView tv_benefit_claims;
        RelativeLayout main_layout_row;

        private FamilyDetailHolder(View main_view) {

            super(main_view);
            tv_name = (TextView) main_view.findViewById(R.id.tv_name);
            tv_civil_id = (TextView) main_view.findViewById(R.id.tv_civil_id);
            tv_gender = (TextView) main_view.findViewById(R.id.tv_gender);
            tv_releation = (TextView) main_view.findViewById(R.id.tv_releation);
            tv_e_card = (TextView) main_view.findViewById(R.id.tv_e_card);
            tv_benefit_limits = (TextView) main_view.findViewById(R.id.tv_benefit_limits);
            tv_benefit_claims = (TextView) main_view.findViewById(R.id.tv_benefit_claims);
            main_layout_row = (RelativeLayout) main_view.findViewById(R.id.main_layout_row);

        }

    }
}
