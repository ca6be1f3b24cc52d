/*
 * Spring Data repository of Cacus rows with a String id; lists one zid's rows.
 */
package com.ixneza.repository;

import com.ixneza.bean.Cacus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CacusRepository extends JpaRepository<Cacus, String> {

    List<Cacus> findByZid(Integer zid);
}
