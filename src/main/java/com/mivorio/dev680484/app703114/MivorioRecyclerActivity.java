/*
 * Builds the dashboard grid after the base onCreate has set the theme, layout and title, with one
 * text cell per entry of getActivityClasses. The adapter captures that array once and resolves
 * each entry to a component in this package. It labels the cell from the manifest, and on a tap it
 * starts that component through IntentLauncher.
 */
package com.mivorio.dev680484.app703114;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A home screen: a grid with an item per screen of getActivityClasses(), each labelled as in the
 * manifest; a tap starts that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	/**
	 * The dashboards' class names, relative to the package.
	 */
	protected String[] getDashboardActivityNames() {
		return getResources().getStringArray(R.array.dashboard_activity_names);
	}

	@Override
	protected String getActivityType() {
		return "Dashboard";
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come after super.onCreate, since the recycler lives in the layout that
		// setContentLayout inflates there; the adapter captures this array for both its count and
		// its binding.
		final String[] classes = getActivityClasses();
		RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
		recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// Not attached here, because the RecyclerView adds it itself; the layout's root
				// must be a TextView, since binding casts itemView.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
				return new RecyclerView.ViewHolder(view) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				// Entries are class names relative to the package: entry Gallery113640 in package
				// p becomes component p.Gallery113640.
				final ComponentName component = new ComponentName(getPackageName(), getPackageName() + '.' + classes[position]);
				TextView label = (TextView) holder.itemView;
				try {
					label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
				} catch (PackageManager.NameNotFoundException e) {
					label.setText(classes[position]);
				}
				label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						IntentLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
					}
				});
			}

			@Override
			public int getItemCount() {
				return classes.length;
			}
		});
	}
}
