package me.gkd.xs.ps.databinding

/**
 * Stands for the class that Android's data-binding compiler generates from layout activity_error, which this
 * build does not run; ErrorDBActivity names it as its binding type and reads none of its members.
 */
class ActivityErrorBinding
