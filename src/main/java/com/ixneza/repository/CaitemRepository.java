/*
 * Spring Data derives each query from its method name, each one scoped to a zid: existence checks
 * on xcitem or xsubcat, and lists filtered by zactive, by xsetmenustatus or by both.
 */
package com.ixneza.repository;

import com.ixneza.bean.Caitem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CaitemRepository extends JpaRepository<Caitem, String> {

    boolean existsByZidAndXcitem(Integer zid, String xcitem);

    boolean existsByZidAndXsubcat(Integer zid, String xsubcat);

    List<Caitem> findByZidAndXsetmenustatus(Integer zid, String xsetmenustatus);

    List<Caitem> findByZidAndZactive(Integer zid, String zactive);

    List<Caitem> findByZidAndXcitemAndZactiveAndXsetmenustatus(Integer zid, String xcitem, String zactive, String xsetmenustatus);
}
