package me.gkd.xs.ps.data.model.bean

/**
 * An answer option of a QuestionBean; no field is read by the app.
 */
class AnswerBean
