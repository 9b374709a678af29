/*
 * Top-level extension functions give the evaluation beans get, set and is accessors, each reading
 * or writing one property of its receiver. Code written against getter-style names can therefore
 * call them on the Kotlin properties. A setter changes the bean it is called on, so the caller's
 * bean itself is updated.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import me.gkd.xs.ps.data.model.bean.LoginResponse

// Java-style accessors that TestNewActivity calls on these Kotlin beans.
fun LoginResponse.LoginResponseBean.getUserID() = userID

/**
 * Of the paper's fields, only startDateTime and paperTestProgress have setters here; the rest can
 * only be read through these accessors.
 */
fun PaperInforDataBean.getQuestionList() = QuestionList
fun PaperInforDataBean.getIsMissQuestion() = IsMissQuestion
fun PaperInforDataBean.getPaperID() = PaperID
fun PaperInforDataBean.getPaperName() = paperName
fun PaperInforDataBean.getPaperResultID() = PaperResultID
fun PaperInforDataBean.getSourceNo() = sourceNo
fun PaperInforDataBean.getStartDateTime() = startDateTime
fun PaperInforDataBean.setStartDateTime(v: String) { startDateTime = v }
fun PaperInforDataBean.getPaperTestProgress() = paperTestProgress
fun PaperInforDataBean.setPaperTestProgress(v: Int) { paperTestProgress = v }

/**
 * AnswerList is cast to a mutable list of AnswerListBean, which is why the warning is suppressed.
 * Generics are erased at runtime, so the element type goes unchecked and a wrong element fails
 * only where it is used.
 */
@Suppress("UNCHECKED_CAST")
fun QuestionListBean.getAnswerList() = AnswerList as MutableList<AnswerListBean>
fun QuestionListBean.isChecked() = isChecked
/**
 * On QuestionListBean, the fields that can be written here are Checked, PreQuestionNumber,
 * StartTime and EndTime.
 */
fun QuestionListBean.setChecked(v: Boolean) { isChecked = v }
fun QuestionListBean.getPreQuestionNumber() = PreQuestionNumber
fun QuestionListBean.setPreQuestionNumber(v: Int) { PreQuestionNumber = v }
fun QuestionListBean.getQuestionType() = QuestionType
fun QuestionListBean.getQuestionID() = QuestionID
fun QuestionListBean.getQuestionName() = QuestionName
fun QuestionListBean.getPQuestionName() = PQuestionName
fun QuestionListBean.getQuestionImgPath() = QuestionImgPath
fun QuestionListBean.getQuestionLineNumber() = QuestionLineNumber
fun QuestionListBean.getStartTime() = startTime
fun QuestionListBean.setStartTime(v: String) { startTime = v }
fun QuestionListBean.getEndTime() = endTime
fun QuestionListBean.setEndTime(v: String) { endTime = v }

/**
 * On an answer only AnswerChecked can be written; the skip targets and the nested lists can only
 * be read.
 */
fun AnswerListBean.getAnswerChecked() = AnswerChecked
fun AnswerListBean.setAnswerChecked(v: Boolean) { AnswerChecked = v }
fun AnswerListBean.getAnswerID() = AnswerID
fun AnswerListBean.getPAnswerID() = PAnswerID
fun AnswerListBean.getAnswerList() = AnswerList
fun AnswerListBean.getAnswerName() = AnswerName
fun AnswerListBean.getAnswerOptions() = AnswerOptions
fun AnswerListBean.getAnswerResult() = AnswerResult
fun AnswerListBean.getAnswerScore() = AnswerScore
fun AnswerListBean.getLetterNumber() = LetterNumber
fun AnswerListBean.getList() = list
fun AnswerListBean.getSkipToQuestionID() = SkipToQuestionID
fun AnswerListBean.getSkipToQuestionNumber() = SkipToQuestionNumber

fun SubmitAPPResponse.getIsPublishFinish() = IsPublishFinish
fun SubmitAPPResponse.Request.setTmpResult(v: String) { TmpResult = v }
