/*
 * Holds one shared list of ViewBean answers that can be looked up by id or by their mboolean
 * value. Entries can be appended, moved to the end, removed by id or wiped, and removals reset the
 * current-entry slot.
 */
package com.sollaza.doctor.home.order.util;

import com.sollaza.doctor.home.order.bean.ViewBean;

import java.util.ArrayList;

public class QuestionnaireContainer {
	
	private static final QuestionnaireContainer orderContainer = new QuestionnaireContainer();

	private QuestionnaireContainer() {
	}

	public static QuestionnaireContainer getInstance() {
		return orderContainer;
	}
	
	private ArrayList<ViewBean> orderQueue = new ArrayList<ViewBean>();
	
	private ViewBean currentPlayingOrder;
	
	
	/**
	 * Joins the problem ids of every entry whose mboolean equals the argument, with no separator.
	 * Matches with ids 3 and 8 give "38"; no match or an empty list gives an empty string.
	 */
	public String Query(String mboolean){
		String arr="";
		if (orderQueue.size()>0) {
			for(ViewBean ob: orderQueue){
				if (ob.getMboolean().equals(mboolean)) {
					arr+=ob.getProblem_id();
				}
			}	
			return arr;
		}else{
			return arr;
		}
	}
	
	//添加数据
	public void addNewOrder(ViewBean order){
	
		orderQueue.add(order);
	}
	
	
	/**
	 * Returns the mboolean of the first entry whose id equals the argument, or null when none
	 * does.
	 */
	public String readOrder(String order){
		String mboolean = null;
		if(orderQueue.size() > 0){
			for(ViewBean ob: orderQueue){
				if(ob.getId().equals(order)){
					mboolean = ob.getMboolean();
					System.out.println("看看呢？？"+mboolean);
					return mboolean;
					
				}
			}
		}
		return mboolean;
	}
	/**
	 * Removing the first equal element and appending it again moves that entry to the end of the
	 * list; an entry not yet in the list is simply appended.
	 */
	public void playEndOrder(ViewBean order){
		
		if(order != null){
			orderQueue.remove(order);
			orderQueue.add(order);
			
			currentPlayingOrder = null;
		}	
	}
	
	
	public void deleteOrder(String id){
		
		if(id != null && currentPlayingOrder != null 
				&& id.equals(currentPlayingOrder.getId())){
			currentPlayingOrder = null;
		}
		
		if(orderQueue.size() > 0){
			// Stops after the first removal so the for-each iterator does not continue over the
			// modified list.
			for(ViewBean ob: orderQueue){
				if(ob.getId().equals(id)){
					orderQueue.remove(ob);
					System.out.println("删除成功了？？");
					break;
				}
			}
		}
		
	}
	
	
	public ViewBean getCurrentPlayingOrder() {
		return currentPlayingOrder;
	}


	public void clear(){
		orderQueue = new ArrayList<ViewBean>();
		currentPlayingOrder = null;
		
	}
	

	public int queueLength(){
		
		return orderQueue.size();
	}
	
	

}
