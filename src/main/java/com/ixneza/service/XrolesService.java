/*
 * Roles a user can be given.
 */
package com.ixneza.service;

import com.ixneza.bean.Xroles;
import com.ixneza.repository.XrolesRepository;
import com.ixneza.util.ResourcesData;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class XrolesService {

    @Autowired
    XrolesRepository xrolesRepository;

    public List<String> roleList() {
        // Reads the roles of the configured business and keeps only their names, in the order the
        // repository returns them; the list is empty when the business has none.
        return xrolesRepository.findByZid(ResourcesData.ZID).stream().map(Xroles::getXrole).collect(Collectors.toList());
    }
}
