/*
 * Spring Data repository of Opdodetail rows with an Integer id, looked up by xdornum alone.
 */
package com.ixneza.repository;

import com.ixneza.bean.Opdodetail;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OpdodetailRepository extends JpaRepository<Opdodetail, Integer> {

    List<Opdodetail> findByXdornum(String xdornum);
}
