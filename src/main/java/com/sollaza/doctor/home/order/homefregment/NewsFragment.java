package com.sollaza.doctor.home.order.homefregment;

/**
 * One department's page of the home pager: its current and past courses, for the department id
 * in the "id" argument (all departments without it).
 */
public class NewsFragment extends CurriculumNewsFragment {
}
