/*
 * Wraps one PaperInforDataBean as Data, defaulting to a new instance.
 */
package me.gkd.xs.ps.data.model.bean.evaluation

import java.io.Serializable

class PostPaperInforBCBean(var Data: PaperInforDataBean = PaperInforDataBean()) : Serializable
