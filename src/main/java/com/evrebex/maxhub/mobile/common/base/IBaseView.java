package com.evrebex.maxhub.mobile.common.base;

/**
 * Desc: 对MVP设计的View做的标准化
 */
public interface IBaseView {
}
