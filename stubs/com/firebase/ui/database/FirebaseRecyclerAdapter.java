// Stand-in for FirebaseUI's list adapter in its old form (populateViewHolder), which is not served
// here: a RecyclerView adapter over the children of a reference, kept current by a value listener.
package com.firebase.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, DatabaseReference ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshots.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    snapshots.add(child);
                }
                // Every change rebinds the whole list, while FirebaseUI's adapter follows child
                // events and notifies only the rows added, changed, moved or removed.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        }
        catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make a " + viewHolderClass.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, snapshots.get(position).getValue(modelClass), position);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }
}
