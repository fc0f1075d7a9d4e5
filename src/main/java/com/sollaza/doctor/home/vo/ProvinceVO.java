package com.sollaza.doctor.home.vo;

/**
 * 省份，与城市数据结构相同
 */
public class ProvinceVO extends CityVO {
}
