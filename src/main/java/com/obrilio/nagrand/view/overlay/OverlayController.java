/*
 * Contract for managing map overlay cells inside a container of type T. init supplies the
 * container, add and remove manage cells, refresh repositions them and destory ends the
 * controller; the int results use 0 for success.
 */
package com.obrilio.nagrand.view.overlay;

public interface OverlayController<T> {

    /**
     * 用于将创建好的ViewGroup给controller做初始化
     */
    void init(T container);

    /**
     * refresh ui
     */
    void refresh();

    /**
     * destory all
     */
    void destory();

    /**
     * add a cell to controller
     *
     * @return 0: success
     */
    int add(OverlayCell cell);


    /**
     * remove a cell
     *
     * @return 0: success
     */
    int remove(OverlayCell cell);


    /**
     * 移除所有已添加的view
     *
     * @return 0: success
     */
    int removeAll();


    /**
     * No-op instance: every method does nothing and the int methods return 0, for use where no
     * overlays are needed.
     */
    OverlayController DEFAULT = new OverlayController() {


        @Override
        public void init(Object container) {

        }

        @Override
        public void refresh() {

        }

        @Override
        public void destory() {

        }

        @Override
        public int add(OverlayCell cell) {
            return 0;
        }

        @Override
        public int remove(OverlayCell cell) {
            return 0;
        }

        @Override
        public int removeAll() {
            return 0;
        }
    };

}
