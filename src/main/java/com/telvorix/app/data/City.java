/*
 * Stores a city as a pair of strings, the name in Chinese characters and its romanized spelling,
 * and supplies a fixed list of such pairs. Both fields are public and also reachable through
 * getters and setters, which read and write the same storage. The nested Util class builds the
 * list from scratch on every call, so no state is shared between callers or between calls. Nothing
 * in the class checks or normalizes values, so what goes in through a constructor or setter comes
 * back unchanged.
 */
package com.telvorix.app.data;

import java.util.ArrayList;

public class City {
	/**
	 * Display name in Chinese characters, for example 北京; public, so code may set it directly
	 * instead of through setName, with the same effect.
	 */
	public String name;
	/**
	 * Romanized name; in the Util list it is lowercase with no spaces or tone marks, for example
	 * beijing. It is not unique across cities, so it cannot serve as a lookup key on its own.
	 */
	public String pinyi;
	
	/**
	 * Stores both arguments as given, with no trimming, case change or null check, so a null name
	 * or pinyi is kept as null.
	 */
	public City(String name, String pinyi) {
		super();
		this.name = name;
		this.pinyi = pinyi;
	}
	
	/**
	 * Leaves both fields null, so getName and getPinyi return null until the setters or direct
	 * field writes fill them in.
	 */
	public City() {
		
	}
	

	/**
	 * Accessors read and write the public fields directly; a value written through the field is
	 * what the getter later returns, and the other way round.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPinyi() {
		return pinyi;
	}
	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	/**
	 * Package-private static nested class: only code in com.telvorix.app.data can reach it. A Util
	 * instance is still needed because getCityList is an instance method, though it reads no state
	 * of its own.
	 */
	static class Util{
		/**
		 * Builds and returns a new ArrayList on each call, holding 291 entries in the order they
		 * are added below. Because every call makes a fresh list of fresh City objects, a caller
		 * may sort, filter or edit the result without affecting any other caller or any later
		 * call.
		 */
		ArrayList<City> getCityList(){
			// Created with the default capacity and grown as entries are added; the final size is
			// 291.
			ArrayList<City> object = new ArrayList<City>();
			// Entries are grouped loosely by the first letter of the romanized name, starting with
			// a. Order within and across groups is simply insertion order, so a caller that needs
			// sorted data must sort it itself.
			object.add(new City("阿垻","abei" ));
			object.add(new City("阿克苏","akesu" ));
			object.add(new City("阿勒泰","aletai" ));
			object.add(new City("阿里","ali" ));
			object.add(new City("安康","ankang"));
			object.add(new City("安庆","anqing" ));
			object.add(new City("鞍山","anshan" ));
			object.add(new City("安顺","anshun"));
			object.add(new City("安阳","anyang" ));
			// 澳门 with aomen is added here and again in the m group further down, so the list holds
			// two distinct objects with equal field values. A search that stops at the first match
			// finds this one, and a count by name finds two.
			object.add(new City("澳门","aomen"));
			object.add(new City("本溪","benxi" ));
			object.add(new City("毕节","bijie" ));
			object.add(new City("滨州","binzhou" ));
			// Although its romanized name starts with h, this entry sits among the b entries. A
			// caller that builds letter indexes from list positions instead of from the pinyi
			// value would file it under b.
			object.add(new City("毫州","haozhou" ));
			object.add(new City("白城","baicheng" ));
			object.add(new City("白色","baise" ));
			object.add(new City("白沙","baisha" ));
			object.add(new City("白山","baishan" ));
			object.add(new City("白银","baiyin" ));
			object.add(new City("保定","baoding" ));
			object.add(new City("宝鸡","baoji" ));
			object.add(new City("保山","baoshan" ));
			object.add(new City("保亭","baoting" ));
			object.add(new City("包头","baotou" ));
			object.add(new City("巴彦淖尔","bayanzuoer" ));
			object.add(new City("巴中","bazhong"));
			object.add(new City("北海","beihai" ));
			object.add(new City("北京","beijing" ));
			object.add(new City("蚌埠","bengbu" ));
			// changjiang is added before cangzhou. Inside a letter group the order is not strictly
			// alphabetical either, so a binary search on pinyi needs a sort first.
			object.add(new City("昌江","changjiang" ));
			object.add(new City("沧州","cangzhou" ));
			object.add(new City("长春","changchun" ));
			object.add(new City("常德","changde" ));
			object.add(new City("昌都","changdu" ));
			object.add(new City("长沙","changsha"));
			object.add(new City("长治","changzhi"));
			object.add(new City("常州","changzhou"));
			object.add(new City("朝阳","chaoyang" ));
			object.add(new City("潮州","chaozhou" ));
			object.add(new City("承德","chengde"));
			object.add(new City("成都","chengdu" ));
			object.add(new City("澄迈","chengmai" ));
			object.add(new City("郴州","chenzhou" ));
			object.add(new City("赤峰","chifeng" ));
			object.add(new City("池州","chizhou" ));
			object.add(new City("重庆","chongqing" ));
			object.add(new City("崇左","chongzuo" ));
			object.add(new City("滁州","chuzhou" ));
			object.add(new City("大理市","dalishi" ));
			object.add(new City("大连","dalian" ));
			object.add(new City("丹东","dandong"));
			object.add(new City("儋州","danzhou"));
			object.add(new City("大庆","daqing" ));
			object.add(new City("大同","datong" ));
			object.add(new City("大兴安岭","daxinganling" ));
			object.add(new City("达州","dazhou"));
			object.add(new City("德阳","deyang" ));
			object.add(new City("德州","dezhou" ));
			object.add(new City("定安","dingan" ));
			object.add(new City("定西","dingxi" ));
			object.add(new City("东方","dongfang" ));
			object.add(new City("东莞","dongguan" ));
			object.add(new City("东营","dongying" ));
			object.add(new City("鄂尔多斯","eeduosi" ));
			object.add(new City("恩施","enshi" ));
			object.add(new City("鄂州","ezhou" ));
			object.add(new City("防城港","fangchenggang" ));
			object.add(new City("佛山","foshan" ));
			object.add(new City("抚顺","fushun" ));
			object.add(new City("阜新","fuxin" ));
			object.add(new City("阜阳","fuyang" ));
			// 抚州 and 福州 both carry pinyi fuzhou, so a map keyed on pinyi would keep only one of
			// them, namely whichever was put last.
			object.add(new City("抚州","fuzhou" ));
			object.add(new City("福州","fuzhou" ));
			object.add(new City("甘南","gannan"));
			object.add(new City("赣州","ganzhou" ));
			object.add(new City("甘孜","ganzi" ));
			object.add(new City("广安","guangan" ));
			object.add(new City("广元","guangyuan" ));
			object.add(new City("广州","guangzhou" ));
			object.add(new City("贵港","guigang" ));
			object.add(new City("桂林","guilin" ));
			object.add(new City("贵阳","guiyang" ));
			object.add(new City("固原","guyuan" ));
			object.add(new City("哈尔滨","haerbin" ));
			object.add(new City("海北","haibei" ));
			object.add(new City("海东","haidong" ));
			object.add(new City("海口","haikou"));
			object.add(new City("海南","hainan" ));
			object.add(new City("邯郸","handan" ));
			object.add(new City("杭州","hangzhou" ));
			object.add(new City("汉中","hanzhong" ));
			object.add(new City("鹤壁","hebi" ));
			object.add(new City("河池","hechi" ));
			object.add(new City("合肥","hefei" ));
			object.add(new City("鹤岗","hegang" ));
			object.add(new City("黑河","heihe" ));
			object.add(new City("衡水","hengshui" ));
			object.add(new City("衡阳","hengyang" ));
			object.add(new City("河源","heyuan" ));
			object.add(new City("菏泽","heze" ));
			object.add(new City("贺州","hezhou" ));
			object.add(new City("红河","honghe" ));
			object.add(new City("淮安","huaian" ));
			object.add(new City("淮北","huaibei" ));
			object.add(new City("怀化","huaihua"));
			object.add(new City("淮南","huainan"));
			object.add(new City("黄冈","huanggang" ));
			object.add(new City("黄南","huangnan" ));
			object.add(new City("黄山","huangshan" ));
			object.add(new City("黄石","huangshi" ));
			object.add(new City("呼和浩特","huhehaote" ));
			object.add(new City("惠州","huizhou" ));
			object.add(new City("葫芦岛","huludao" ));
			object.add(new City("呼伦贝尔","hulunbeier" ));
			object.add(new City("湖州","huzhou" ));
			object.add(new City("佳木斯","jiamusi" ));
			object.add(new City("吉安","jian" ));
			object.add(new City("江门","jiangmen" ));
			object.add(new City("焦作","jiaozuo"));
			object.add(new City("嘉兴","jiaxing" ));
			object.add(new City("嘉峪关","jiayuguan" ));
			object.add(new City("揭阳","jieyang" ));
			object.add(new City("吉林","jilin" ));
			object.add(new City("济南","jinan" ));
			object.add(new City("金昌","jinchang"));
			object.add(new City("晋城","jincheng" ));
			object.add(new City("景德镇","jingdezhen" ));
			object.add(new City("荆门","jingmen" ));
			object.add(new City("荆州","jingzhou" ));
			object.add(new City("金华","jinghua" ));
			object.add(new City("济宁","jining" ));
			object.add(new City("晋中","jinzhong" ));
			object.add(new City("锦州","jinzhou" ));
			object.add(new City("九州","jiuzhou" ));
			object.add(new City("酒泉","jiuquan" ));
			object.add(new City("鸡西","jixi" ));
			object.add(new City("济源","jiyuan" ));
			object.add(new City("开封","kaifeng" ));
			object.add(new City("喀什","kashen" ));
			object.add(new City("克拉玛依","kalamayi" ));
			object.add(new City("昆明","kunming" ));
			object.add(new City("来宾","laibin" ));
			object.add(new City("莱芜","laiwu" ));
			object.add(new City("廊坊","langfang" ));
			object.add(new City("兰州","lanzhou" ));
			object.add(new City("拉萨","lasa" ));
			object.add(new City("乐东","ledong" ));
			object.add(new City("乐山","leshan" ));
			object.add(new City("凉山","liangshan"));
			object.add(new City("连云港","lianyungang" ));
			object.add(new City("聊城","liaocheng" ));
			object.add(new City("辽阳","liaoyang" ));
			object.add(new City("辽源","liaoyuan" ));
			object.add(new City("丽江","lijiang" ));
			object.add(new City("临沧","lincang" ));
			object.add(new City("临高","lingao" ));
			object.add(new City("临夏","linxia" ));
			object.add(new City("临沂","linyi" ));
			object.add(new City("林芝","linzhi" ));
			object.add(new City("丽水","lishui" ));
			object.add(new City("六盘水","liupanshui" ));
			object.add(new City("柳州","liuzhou" ));
			object.add(new City("陇西","longxi" ));
			object.add(new City("龙岩","longyan" ));
			object.add(new City("娄底","loudi" ));
			object.add(new City("六安","liuan" ));
			object.add(new City("漯河","luohe"));
			object.add(new City("洛阳","luoyang" ));
			object.add(new City("泸州","luzhou" ));
			object.add(new City("吕梁","lvliang" ));
			object.add(new City("马鞍山","maanshan"));
			// Second 澳门 entry, added after 马鞍山 in the m group; see the first one in the a group.
			object.add(new City("澳门","aomen" ));
			object.add(new City("茂名","maoming" ));
			object.add(new City("眉山","meishan" ));
			object.add(new City("梅州","meizhou" ));
			object.add(new City("绵阳","mianyang" ));
			object.add(new City("牡丹江","mudanjiang"));
			object.add(new City("南昌","nanchang"));
			object.add(new City("南充","nanchong"));
			object.add(new City("南京","nanjing"));
			object.add(new City("南宁","nanning" ));
			object.add(new City("南平","nanping" ));
			object.add(new City("南通","nantong" ));
			object.add(new City("南阳","nanyang" ));
			object.add(new City("那曲","naqu" ));
			object.add(new City("内江","neijiang" ));
			object.add(new City("宁波","ningbo" ));
			object.add(new City("宁德","ningde" ));
			object.add(new City("怒江","nvjiang" ));
			object.add(new City("盘锦","panmian" ));
			object.add(new City("攀枝花","panzhihua" ));
			object.add(new City("澎湃","pengpai" ));
			object.add(new City("平顶山","pingdingshan" ));
			object.add(new City("平凉","pingliang"));
			object.add(new City("屏东","pingdong" ));
			object.add(new City("萍乡","pingxiang" ));
			object.add(new City("普洱","puer" ));
			object.add(new City("莆田","putian" ));
			object.add(new City("濮阳","puyang" ));
			object.add(new City("青岛","qingdao"));
			object.add(new City("庆阳","qingyang"));
			object.add(new City("清远","qingyuan" ));
			object.add(new City("秦皇岛","qinshihuang" ));
			object.add(new City("钦州","qinzhou" ));
			object.add(new City("琼海","qionghai" ));
			object.add(new City("琼中","qiongzhong"));
			object.add(new City("齐齐哈尔","qiqihaer" ));
			object.add(new City("七台河","qitaihe"));
			object.add(new City("曲靖","qujing"));
			object.add(new City("衢州","quzhou" ));
			object.add(new City("日喀则","rikaze" ));
			object.add(new City("日照","rizhao" ));
			object.add(new City("三门峡","sanmenxia"));
			object.add(new City("三盟","sanmeng" ));
			object.add(new City("三亚","sanya" ));
			object.add(new City("上海","shanghai"));
			object.add(new City("商洛","shangluo"));
			object.add(new City("商丘","shangqiu" ));
			object.add(new City("上饶","shangrao" ));
			object.add(new City("山南","shannan" ));
			object.add(new City("汕头","shantou" ));
			object.add(new City("汕尾","shanwei" ));
			object.add(new City("韶关","shaoguan" ));
			object.add(new City("绍兴","shaoxing" ));
			object.add(new City("邵阳","shaoyang" ));
			object.add(new City("沈阳","shenyang" ));
			object.add(new City("深圳","shenzhen"));
			object.add(new City("石家庄","shijiazhuang"));
			object.add(new City("十堰","shiyan" ));
			object.add(new City("苏州","suzhou" ));
			object.add(new City("塔城","tacheng" ));
			object.add(new City("泰安","taian" ));
			object.add(new City("台州","taizhou"));
			object.add(new City("太原","taiyuan" ));
			object.add(new City("唐山","tangshan" ));
			object.add(new City("天津","tianjin" ));
			object.add(new City("铁岭","tieling" ));
			object.add(new City("万宁","wanning" ));
			object.add(new City("潍坊","weifang" ));
			object.add(new City("威海","weihai" ));
			object.add(new City("渭南","weinan"));
			object.add(new City("文昌","wenchang" ));
			object.add(new City("文山","wenshan" ));
			object.add(new City("温州","wenzhou" ));
			object.add(new City("乌海","wuhai"));
			object.add(new City("武汉","wuhan" ));
			object.add(new City("芜湖","wuhu" ));
			object.add(new City("乌兰察布","wulanchabu"));
			object.add(new City("厦门","xiamen"));
			object.add(new City("西安","xian"));
			object.add(new City("香港","xianggang"));
			object.add(new City("湘潭","xiangtan" ));
			object.add(new City("湘西","xiangxi" ));
			object.add(new City("襄阳","xiangyang" ));
			object.add(new City("咸宁","xiangning" ));
			object.add(new City("咸阳","xianyang"));
			object.add(new City("孝感","xiaogan" ));
			object.add(new City("邢台","xingtai" ));
			object.add(new City("西宁","xining" ));
			object.add(new City("新乡","xinxiang" ));
			object.add(new City("信阳","xinyang" ));
			object.add(new City("新余","xinyu" ));
			object.add(new City("宣城","xuancheng" ));
			object.add(new City("许昌","xuchang" ));
			object.add(new City("徐州","xuzhou"));
			object.add(new City("雅安","yaan" ));
			object.add(new City("延安","yanan" ));
			object.add(new City("盐城","yancheng" ));
			object.add(new City("阳江","yangjiang" ));
			object.add(new City("阳泉","yangquan" ));
			object.add(new City("扬州","yangzhou" ));
			object.add(new City("宜宾","yibing" ));
			object.add(new City("宜昌","yichang" ));
			// 宜春 and 伊春 share pinyi yichun, another case where the romanized name alone does not
			// tell two cities apart.
			object.add(new City("宜春","yichun" ));
			object.add(new City("伊春","yichun" ));
			object.add(new City("伊犁","yili" ));
			object.add(new City("银川","yingchuang" ));
			object.add(new City("营口","yingkou" ));
			object.add(new City("张家界","zhangjiajie"));
			object.add(new City("枣庄","zaozhuang" ));
			object.add(new City("张家口","zhangjiakou" ));
			object.add(new City("张掖","zhangye" ));
			object.add(new City("漳州","zhangzhou" ));
			object.add(new City("湛江","zhanjiang" ));
			object.add(new City("肇庆","zhangqing" ));
			object.add(new City("昭通","zhaotong" ));
			object.add(new City("郑州","zhengzhou" ));
			object.add(new City("镇江","zhenjiang" ));
			object.add(new City("中山","zhongshan" ));
			object.add(new City("中卫","zhongwei" ));
			object.add(new City("淄博","zibo" ));
			// City does not override equals, so list operations compare by identity. For example,
			// contains(new City("北京","beijing")) on this result returns false, and the two 澳门
			// objects do not count as equal to each other.
			return object;
			
			
		}

	}
	

}
