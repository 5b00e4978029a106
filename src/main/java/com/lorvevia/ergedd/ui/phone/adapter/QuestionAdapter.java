/*
 * Shows the question titles as numbered rows and expands at most one answer at a time.
 * openPosition holds the expanded row or -1, each tap toggles it, and all rows are then redrawn so
 * the previously open answer collapses. Both arrays are read once in the constructor, and the row
 * count comes from the titles alone.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

/**
 * The common questions (res arrays common_question_titles / common_question_answers, same order).
 * A tap on a question shows or hides its answer.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionHolder> {
    private final Context context;
    private final String[] titles;
    private final String[] answers;
    /**
     * -1 means no answer is open.
     */
    private int openPosition = -1;

    public QuestionAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.common_question_titles);
        this.answers = context.getResources().getStringArray(R.array.common_question_answers);
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.item_common_question, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionHolder holder, int position) {
        // Numbering starts at 1, so the third title is shown after the prefix 3 and a period.
        holder.title.setText((position + 1) + ". " + titles[position]);
        // If the answer array is shorter, a title without a matching answer gets empty text
        // instead of an index error.
        holder.answer.setText(position < answers.length ? answers[position] : "");
        holder.answer.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition reads the holder's position at tap time rather than the position
            // captured at bind.
            int pos = holder.getAdapterPosition();
            openPosition = openPosition == pos ? -1 : pos;
            // A full redraw is used because one tap changes two rows: the one opening and the one
            // that was open.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView answer;

        QuestionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_question_title);
            answer = itemView.findViewById(R.id.tv_question_answer);
        }
    }
}
