package nl.ralrilix.app.base.adapters

import androidx.recyclerview.widget.RecyclerView

import nl.ralrilix.app.base.FunctionList

/**
 * Base for RecyclerView adapters that need the shared FunctionList helpers. Concrete adapters
 * still have to supply the abstract RecyclerView.Adapter members.
 */
abstract class BaseRecyclerViewAdapter<VH: RecyclerView.ViewHolder>: RecyclerView.Adapter<VH>(), FunctionList
