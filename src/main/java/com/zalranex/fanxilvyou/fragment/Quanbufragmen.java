package com.zalranex.fanxilvyou.fragment;

/**
 * “全部”页，与出行的全部页相同
 */
public class Quanbufragmen extends CX_QuanBuFragment {
}
