package com.sollaza.doctor.home.vo;

/**
 * 用户基础字典项（性别、职位），与字典项数据结构相同
 */
public class BaseUserInfoVO extends DictionaryVO {
}
