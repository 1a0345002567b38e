/*
 * Country record whose selection flag, code, name and id all come from the constructor.
 */
package com.market.gamekiller.basecommons.bean

class CountryEntity(var isSelect // 是否选中
                    : Boolean, var code: String?, var name: String?, var id: Int)
